package helpers;

import app.stats.StatsHelper;

/** Analytics events ({@link StatsHelper}) under the name the pairing window uses. */
public final class AnalyticsLogger extends StatsHelper {
    private AnalyticsLogger() {
    }
}
