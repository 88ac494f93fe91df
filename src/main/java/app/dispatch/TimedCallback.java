package app.dispatch;

import app.analytics.ActivityTracker;
import app.analytics.AppSettings;
import app.analytics.ScheduledUpload;
import app.connection.DisconnectReason;
import app.reasons.Reasons;

import com.daldevan.master.ConnectionActivity;

public final class TimedCallback implements Runnable {
    public final int kind;
    public final Object target;
    public final long timeMillis;

    public TimedCallback(int kind, long timeMillis, Object target) {
        this.kind = kind;
        this.target = target;
        this.timeMillis = timeMillis;
    }

    public final void run() {
        long time = this.timeMillis;
        Object value = this.target;
        switch (this.kind) {
            case 0: {
            Chain chain = (Chain) value;
            if (Chain.getHandler(chain) != null) {
                Chain.getHandler(chain).obtainMessage(106, Long.valueOf(time)).sendToTarget();
            }
            return;
            }
            case 1:
            ((ActivityTracker) value).onTimeout(time);
            return;
            case 2: {
            ScheduledUpload upload = (ScheduledUpload) value;
            ((AppSettings) upload.target).settingsStore().setTimestamp(time);
            upload.pending = null;
            return;
            }
            default: {
            DisconnectReason defaultReason = DisconnectReason.DEFAULT;
            DisconnectReason reason = Reasons.fromKey("ui_timeout");
            ConnectionActivity.handleTimeout((ConnectionActivity) value, time, reason);
            return;
            }
        }
    }
}
