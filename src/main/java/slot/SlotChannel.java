package slot;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;

import app.executors.NotificationHelper;
import com.daldevan.master.adb.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.Logger2;

/**
 * Who may post the activation notification (id 1): only the owner that claimed the slot. Also
 * runs the owners' delayed checks and their off-main cleanup.
 */
public final class SlotChannel {
    public static final SlotChannel INSTANCE = new SlotChannel();
    public static final int NOTIFICATION_ID = 1;
    /** One daemon thread, "k2-notification-slot". */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(2));
    public static volatile SlotOwner activeOwner;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private SlotChannel() {
    }

    /** Makes sure the notification channel exists before anything is posted. */
    public static void registerChannel(Context context) {
        NotificationHelper.ensureChannel(context);
    }

    public synchronized void claimSlot(SlotOwner owner) {
        activeOwner = owner;
    }

    /** Runs the callback after delayMs if the owner still holds the slot for the same session. */
    public static void enqueueTask(SlotOwner owner, long epoch, long delayMs, Runnable callback) {
        handler.postDelayed(() -> {
            if (activeOwner == owner && owner.getEpoch() == epoch) callback.run();
        }, delayMs);
    }

    /** Posts the notification for the slot owner; false for any other caller or on failure. */
    public static boolean postNotification(Context context, SlotOwner owner, Notification notification) {
        if (activeOwner != owner) return false;
        try {
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
            return true;
        } catch (RuntimeException e) {
            Logger2.error("activation notification could not be posted", e);
            return false;
        }
    }
}
