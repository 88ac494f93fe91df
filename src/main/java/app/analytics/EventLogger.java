package app.analytics;

import app.stats.StatsHelper;

/** Usage statistics ({@link StatsHelper}) under the name some files use. */
public final class EventLogger extends StatsHelper {
    private EventLogger() {
    }
}
