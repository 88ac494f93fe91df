package analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

/** The shared FirebaseAnalytics instance, made once by the start (AppStartupAction) under lock. */
public final class AnalyticsHolder {
    public static final Object lock = new Object();
    public static volatile FirebaseAnalytics instance;

    private AnalyticsHolder() {
    }
}
