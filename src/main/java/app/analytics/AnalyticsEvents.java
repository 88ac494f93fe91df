package app.analytics;

import app.stats.StatsHelper;

/** Usage statistics ({@link StatsHelper}) under the name some screens use. */
public final class AnalyticsEvents extends StatsHelper {
    private AnalyticsEvents() {
    }
}
