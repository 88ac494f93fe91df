package helpers;

import app.stats.StatsHelper;

/** Usage statistics ({@link StatsHelper}) under the name some screens use. */
public final class AnalyticsLogger extends StatsHelper {
    private AnalyticsLogger() {
    }
}
