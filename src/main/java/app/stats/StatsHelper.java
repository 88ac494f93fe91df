package app.stats;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

/**
 * Usage statistics. The analytics services are not used: each event (category, action, an
 * optional label and parameters) is written to logcat under the tag "Stats". Analytics,
 * AnalyticsEvents and AnalyticsLogger are this helper under other names. The class is also the
 * common base of the show-session outcomes (Started, Registered, Rebound, IgnoredReason).
 */
public abstract class StatsHelper {
    public static final String TAG = "Stats";

    protected StatsHelper() {
    }

    /** Writes one event; label and params may be null. */
    public static void record(Context context, String category, String action, Object label, Map<String, ?> params) {
        StringBuilder line = new StringBuilder(String.valueOf(category));
        if (action != null) {
            line.append('/').append(action);
        }
        if (label != null) {
            line.append(' ').append(label);
        }
        if (params != null && !params.isEmpty()) {
            line.append(' ').append(params);
        }
        Log.i(TAG, line.toString());
    }

    private static Map<String, Object> toMap(Pair<String, ?>[] pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (pairs != null) {
            for (Pair<String, ?> pair : pairs) {
                map.put(pair.getFirst(), pair.getSecond());
            }
        }
        return map;
    }

    public static void logEvent(Context context, String category, String action, Object label) {
        record(context, category, action, label, null);
    }

    /** An event named by one string, with parameters. */
    @SafeVarargs
    public static void logEvent(Context context, String event, Pair<String, ?>... params) {
        record(context, event, null, null, toMap(params));
    }

    public static void logEventValue(Context context, String category, String action, Object value) {
        record(context, category, action, value, null);
    }

    public static void logButtonClick(Context context, String category, String action, Object label) {
        record(context, category, action, label, null);
    }

    public static void track(Context context, String category, String action, Object label) {
        record(context, category, action, label, null);
    }

    public static void trackEvent(Context context, String category, String action, Object label) {
        record(context, category, action, label, null);
    }

    public static void log(Context context, String category, String action, Object label) {
        record(context, category, action, label, null);
    }

    public static void logEventMap(Context context, String category, String action, Map<String, ?> params) {
        record(context, category, action, null, params);
    }

    public static void logEventParams(Context context, String category, String action, Map<String, ?> params) {
        record(context, category, action, null, params);
    }

    @SafeVarargs
    public static void logEventParams(Context context, String category, String action, Pair<String, ?>... params) {
        record(context, category, action, null, toMap(params));
    }

    public static void pushEvent(Context context, String category, String action, Map<String, ?> params) {
        record(context, category, action, null, params);
    }

    public static void trackWithParams(Context context, String category, String action, Map<String, ?> params) {
        record(context, category, action, null, params);
    }

    /**
     * Records an event with its dimensions, then runs onRecorded (callers use it to clear what
     * they reported). The Bundle form of the dimensions is for the analytics service and unused.
     */
    public static void dispatchEvent(Context context, String event, Map<String, ?> dimensions, Bundle bundle, Function0<?> onRecorded) {
        record(context, event, null, null, dimensions);
        if (onRecorded != null) {
            onRecorded.invoke();
        }
    }
}
