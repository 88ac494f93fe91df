/*
 * Plain holder for one item's title view, body and header layouts and its text, all filled in and
 * read by callers.
 */
package app.entitlement;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemViews {
    public TextView titleView;
    public LinearLayout bodyLayout;
    public LinearLayout headerLayout;
    public String text;
}
