package app.startup;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import slot.SlotChannel;

/**
 * Activation cleanup off the main thread. Kind 6: an action came for a notification no running
 * session owns, so that stale notification is removed. Kind 7: a stopping service gives up the
 * notification slot.
 */
public final class ContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 6) {
            if (SlotChannel.activeOwner == null) {
                NotificationManagerCompat.from(context).cancel(SlotChannel.NOTIFICATION_ID);
            }
            return;
        }
        synchronized (SlotChannel.INSTANCE) {
            if (SlotChannel.activeOwner != null && SlotChannel.activeOwner.getEpoch() == 0L) {
                SlotChannel.activeOwner = null;
            }
        }
    }
}
