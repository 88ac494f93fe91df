/*
 * Forwards one status report, with its time, text, level, counters and detail, to the
 * FloatGeomController of the current FloatWindowSettings. On the main thread the report goes
 * straight to the controller's main dispatcher. From any other thread it is wrapped in a
 * StatusRunnable and posted to the controller's handler. The dispatcher is therefore never called
 * directly off the main thread from here.
 */
package app.bridge2;

import android.os.Looper;

import app.overlay.FloatGeomController;
import app.overlay.FloatWindowSettings;
import app.overlay.LiveStreamController;
import app.overlay.StatusRunnable;

public final class StatusUpdateTask implements Runnable {
    public final long time;
    public final String status;
    public final int level;
    public final int count;
    public final int index;
    public final int total;
    public final String detail;

    public StatusUpdateTask(long j, String str, int i, int i2, int i3, int i4, String str2) {
        this.time = j;
        this.status = str;
        this.level = i;
        this.count = i2;
        this.index = i3;
        this.total = i4;
        this.detail = str2;
    }

    @Override
    public final void run() {
        Object companion = FloatWindowSettings.Companion;
        FloatWindowSettings vm = LiveStreamController.getSettings();
        vm.getClass();
        String status = this.status;
        FloatGeomController fc = vm.getController();
        fc.getClass();
        // Looper identity decides the path. A thread with no looper counts as off the main thread,
        // so its report is posted.
        boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        long j = this.time;
        int i = this.level;
        int i2 = this.count;
        int i3 = this.index;
        int i4 = this.total;
        String detail = this.detail;
        if (onMainThread) {
            fc.mainDispatcher.onStatus(j, status, i, i2, i3, i4, detail);
            return;
        }
        fc.handler.post(new StatusRunnable(fc, j, status, i, i2, i3, i4, detail));
    }
}
