/*
 * Maps an activation event to a stats counter key and posts it, with device and session
 * attributes, to the main thread. onEvent picks the key from the ordinal of the event kind, and
 * sometimes from the error name. It returns early when no key applies. Otherwise it builds an
 * attribute map and hands key and map to StatsHelper.logEventMap under the "connection" category,
 * on a Handler bound to the main looper. The instance keeps no state across calls.
 */
package app.activation;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import app.stats.StatsHelper;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import kotlin.NoWhenBranchMatchedException;

/**
 * Turns selected activation events into a counter key with a few fixed attributes and posts it
 * to the main thread.
 */
public final class ActivationAnalytics implements ActivationEventSink {

    public final Application application;
    /**
     * Bound to the main looper in the constructor, so every stats call runs on the main thread
     * whichever thread delivered the event.
     */
    public final Handler handler;

    public ActivationAnalytics(Application application) {
        this.application = application;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onEvent(@NonNull ActivationEventRecord event) {
        // The switch depends on the declared order of the event enum. Reordering or inserting
        // constants there changes which key each kind produces.
        int ordinal = event.event.ordinal();
        String key = null;
        ActivationError error = event.errorCode;
        // Keyed by the ordinal of the event kind; the remaining kinds are not counted.
        switch (ordinal) {
            // These ordinals leave key null, so the early return below drops them without building
            // attributes.
            case 0:
            case 3:
            case 6:
            case 9:
            case 10:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                break;
            // This kind is counted only when an error is attached. For example, an error constant
            // FOO_BAR gives "pre_foo_bar", and no error gives null and nothing is logged.
            case 1:
                key = error == null
                        ? null
                        : "pre_" + error.name().toLowerCase(Locale.US);
                break;
            case 2:
                key = "auto_connect";
                break;
            case 4:
                key = "pair_click";
                break;
            case 5:
                key = "pair_done";
                break;
            case 7:
                key = "connect_done";
                break;
            case 8:
                key = "run_cmd";
                break;
            case 11:
                key = "connect_error";
                break;
            case 12:
                key = "release_unconfirmed";
                break;
            case 13:
                key = "activate_done";
                break;
            // Unlike ordinal 1, a missing error still counts here, falling back to the generic
            // "activate_error".
            case 14:
                key = error == null
                        ? "activate_error"
                        : "err_" + error.name().toLowerCase(Locale.US);
                break;
            case 15:
                key = "activate_cancel";
                break;
            // Any ordinal above 20 throws, so adding an event kind without a case here makes
            // onEvent fail for it.
            default:
                throw new NoWhenBranchMatchedException();
        }
        if (key == null) {
            return;
        }
        // A fresh map is built per event and captured by the posted lambda, so posts never share
        // attributes.
        Map attrs = new HashMap();
        String brand = Build.BRAND;
        attrs.put("band", brand);
        attrs.put("api", String.valueOf(Build.VERSION.SDK_INT));
        attrs.put("session", String.valueOf(event.sessionId));
        String name = event.entry.name();
        Locale locale = Locale.US;
        // Locale.US keeps the lowercasing stable whatever the device locale, so keys and values
        // match across devices.
        String entryName = name.toLowerCase(locale);
        attrs.put("entry", entryName);
        attrs.put("elapsed", String.valueOf(event.sessionElapsedMs));
        ConnectReason reason = event.connectReason;
        // Reason and source are optional, and their attribute keys are left out entirely when null
        // rather than sent as empty values.
        if (reason != null) {
            String reasonName = reason.name().toLowerCase(locale);
            attrs.put("reason", reasonName);
        }
        ActivationSource source = event.source;
        if (source != null) {
            String sourceName = source.name().toLowerCase(locale);
            attrs.put("src", sourceName);
        }
        Handler handler = this.handler;
        // The key is copied into a local that is never reassigned, so the lambda below can capture
        // it.
        String eventKey = key;
        handler.post(() -> StatsHelper.logEventMap(application, "connection", eventKey, attrs));
    }
}
