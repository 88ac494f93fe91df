/*
 * Runnable that performs one of two toast actions chosen by type: 0 shows the message through
 * FloatToast, and any other value hands it to SlotCoordinator.
 */
package app.overlay2;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import slot.SlotCoordinator;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ToastRunnable implements Runnable {
    public final int type;
    public final Context context;
    public final String message;

    public ToastRunnable(Context context, String message, int type) {
        this.type = type;
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        String message = this.message;
        Context context = this.context;
        switch (this.type) {
            case 0:
                // A null context or message throws here, before anything is shown.
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(message, "$message");
                FloatToast.show3(context, message);
                return;
            default:
                AtomicBoolean atomicBoolean = SlotCoordinator.dispatchStarted;
                try {
                    SlotCoordinator.INSTANCE.showToastAndCleanup(context, message);
                    return;
                } finally {
                    // The dispatchStarted flag is cleared even if showing throws, so a failed
                    // toast does not leave it set.
                    atomicBoolean.set(false);
                }
        }
    }
}
