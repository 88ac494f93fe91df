package entry;

import android.content.Context;
import android.os.Build;

import app.activation.ActivationPath;
import app.activation.Decision;
import app.activation.NotificationStatus;
import app.executors.NotificationHelper;

/** The app context holder, plus the wizard's choice of activation path. */
public class K2AppContext extends app.context.K2AppContext {
    protected K2AppContext() {
    }

    /**
     * The notification path needs wireless pairing (API 30) and a notification that can be shown;
     * otherwise the wizard uses the overlay entries.
     */
    public static Decision resolveEntry(Context context) {
        NotificationStatus status = NotificationHelper.status(context);
        if (Build.VERSION.SDK_INT < 30) return new Decision(ActivationPath.OVERLAY, "api_below_30", status);
        if (status != NotificationStatus.AVAILABLE) {
            return new Decision(ActivationPath.OVERLAY, "notifications_" + status.name().toLowerCase(java.util.Locale.ROOT), status);
        }
        return new Decision(ActivationPath.NOTIFICATION, "notifications_available", status);
    }
}
