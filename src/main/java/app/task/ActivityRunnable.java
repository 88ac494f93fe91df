package app.task;

import android.app.Activity;
import android.app.Dialog;

/** Kind 6: shows a dialog, unless its activity is finishing or gone. */
public final class ActivityRunnable implements Runnable {
    public final Activity activity;
    public final int kind;
    public final Object payload;

    public ActivityRunnable(Activity activity, int kind, Object payload) {
        this.activity = activity;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        ((Dialog) payload).show();
    }
}
