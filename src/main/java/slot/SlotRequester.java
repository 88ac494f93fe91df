/*
 * The requesting end of the notification-slot protocol, for the app's code outside CoreService:
 * sends a notify.SLOT_* request, stamped with protocol 1, a fresh request id and CoreService's
 * instance, to the app's package only, and waits for CoreService's notify.SLOT_ACK with the same
 * request id (SlotReceiver answers). The wait blocks the caller for at most ACK_TIMEOUT_MS; the
 * acks are received on a thread of their own, so a caller on the main thread does not lock up.
 */
package slot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class SlotRequester {
    public static final long ACK_TIMEOUT_MS = 1500L;
    /** CoreService's instance as its last query answer named it; null before any answer. */
    public static volatile String activeCoreId;
    /** Revision of this process's requests; each request takes the next one. */
    public static final AtomicLong revisionCounter = new AtomicLong();
    private static Handler ackHandler;

    private SlotRequester() {
    }

    /** Asks CoreService for its slot state; null when it did not answer (not running). */
    public static QueryState queryState(Context context) {
        Intent ack = request(context, new Intent("com.daldevan.master.notify.SLOT_QUERY"));
        if (ack == null || ack.getStringExtra("slot_core_instance") == null) {
            return null;
        }
        QueryState state = new QueryState(ack.getStringExtra("slot_core_instance"), ack.getBooleanExtra("slot_lease_active", false), ack.getLongExtra("slot_revision", 0L));
        activeCoreId = state.coreInstanceId;
        return state;
    }

    /**
     * Sends action (SLOT_YIELD, RESUME, HINT or RESTORE) to the CoreService instance coreInstance:
     * ACKED when it was granted, REJECTED when denied, UNKNOWN without an answer.
     */
    public static SlotResult sendRequest(Context context, String action, String coreInstance, long revision, long session, long yieldUntil, long expectedRevision) {
        Intent intent = new Intent(action)
                .putExtra("slot_core_instance", coreInstance)
                .putExtra("slot_revision", revision)
                .putExtra("slot_session", session)
                .putExtra("slot_yield_until", yieldUntil)
                .putExtra("slot_expected_revision", expectedRevision);
        Intent ack = request(context, intent);
        if (ack == null) {
            return SlotResult.UNKNOWN;
        }
        return ack.getBooleanExtra("slot_accepted", false) ? SlotResult.ACKED : SlotResult.REJECTED;
    }

    /** Sends the request and returns CoreService's ack for it, or null after the timeout. */
    private static Intent request(Context context, Intent intent) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String requestId = UUID.randomUUID().toString();
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<Intent> reply = new AtomicReference<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent ack) {
                if (requestId.equals(ack.getStringExtra("slot_request"))) {
                    reply.set(ack);
                    latch.countDown();
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.daldevan.master.notify.SLOT_ACK");
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(receiver, filter, null, ackHandler(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter, compat.ContextCompat.APP_BROADCAST_PERMISSION, ackHandler());
        }
        try {
            intent.setPackage(appContext.getPackageName());
            intent.putExtra("slot_protocol", 1);
            intent.putExtra("slot_request", requestId);
            appContext.sendBroadcast(intent);
            latch.await(ACK_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            appContext.unregisterReceiver(receiver);
        }
        return reply.get();
    }

    private static synchronized Handler ackHandler() {
        if (ackHandler == null) {
            HandlerThread thread = new HandlerThread("k2-slot-ack");
            thread.start();
            ackHandler = new Handler(thread.getLooper());
        }
        return ackHandler;
    }
}
