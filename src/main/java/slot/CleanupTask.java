package slot;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import kotlin.jvm.functions.Function1;

/**
 * Cleanup after a session ended: the slot is given up unless a newer session took it, and the
 * callback is told whether that happened.
 */
public final class CleanupTask implements Runnable {
    public final long sessionId;
    public final Context context;
    public final Function1 callback;

    public CleanupTask(long sessionId, Context context, Function1 callback) {
        this.sessionId = sessionId;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean released = false;
        synchronized (SlotChannel.INSTANCE) {
            SlotOwner owner = SlotChannel.activeOwner;
            if (owner == null || owner.getEpoch() == sessionId || owner.getEpoch() == 0L) {
                SlotChannel.activeOwner = null;
                released = true;
            }
        }
        callback.invoke(released);
    }
}
