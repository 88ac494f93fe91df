/*
 * Callback contract receiving one analytics event's origin, name and parameter bundle.
 */
package app.analytics;

import android.os.Bundle;

public interface AnalyticsEventListener 
{
    void onEvent(String origin, String name, Bundle params);

}
