package app.anim;

import android.content.BroadcastReceiver;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Attach-state listener the panels add to a view that registered a local broadcast receiver:
 * when the view leaves the window the receiver is unregistered, so a closed panel stops
 * receiving. Kinds 2 (hybrid-mode label), 3 (live-stream label) and 4 (the bar's live-stream
 * badge) all hold such a receiver; attaching does nothing.
 */
public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final Object target;
    public final int kind;

    public ViewAttachListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        switch (kind) {
            case 2:
            case 3:
            case 4:
                LocalBroadcastManager.getInstance(view.getContext()).unregisterReceiver((BroadcastReceiver) target);
                view.removeOnAttachStateChangeListener(this);
                break;
            default:
                break;
        }
    }
}
