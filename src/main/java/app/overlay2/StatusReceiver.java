/*
 * Broadcast receiver that refreshes a live-stream status view: mode 0 rewrites one text view from
 * stored settings, and any other mode delegates to FloatBarUtils.
 */
package app.overlay2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.prefs.PrefsStore;
import app.stats.LiveStreamController;

public final class StatusReceiver extends BroadcastReceiver {
    public final int mode;
    public final View view;

    public StatusReceiver(View view, int i) {
        super();
        this.mode = i;
        this.view = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0: {
                View view = this.view;
                TextView modeView = (TextView) view.findViewById(2131296849);
                // Does nothing if the view holds no such child.
                if (modeView != null) {
                    Context ctx = view.getContext();
                    // Throws NullPointerException when the view has no context.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(ctx);
                    Integer modeSaved = LiveStreamController.readModeSetting(ctx);
                    // A missing setting counts as 0, shown as OFF whatever the runtime value;
                    // otherwise runtime 1 shows "...", 4 "ON!", 5 "!", and any other, say 3, "ON".
                    // This local shadows the mode field.
                    int mode = modeSaved != null ? modeSaved.intValue() : 0;
                    PrefsStore prefs = PrefsStore.INSTANCE;
                    int runtime = prefs.getInt(ctx, 0, "live_stream_runtime_v1");
                    modeView.setText(
                            mode == 0
                                    ? "OFF"
                                    : runtime == 1 ? "..."
                                            : runtime == 4 ? "ON!"
                                            : runtime == 5 ? "!" : "ON");
                }
                break;
            }
            default:
                FloatBarUtils.updateLiveStreamIndicator(view);
                break;
        }
    }
}
