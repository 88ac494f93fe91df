package app.overlay;

import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

import app.overlay2.FloatGeomManager;
import app.overlay2.GeometryTask;
import app.service.SyncManager;

public final class StatusUpdateRunnable implements Runnable {
    public final String arg0;
    public final int arg1;
    public final String arg2;
    public final long arg3;
    public final int x;
    public final int y;

    /**
     * Parameter order differs from field order: arg3, arg0, x, y, arg1, width, arg2.
     */
    public StatusUpdateRunnable(long j, String str, int i, int i2, int i3, int i4, String str2) {
        this.arg3 = j;
        this.arg0 = str;
        this.x = i;
        this.y = i2;
        this.arg1 = i3;
        this.width = i4;
        this.arg2 = str2;
    }

    public final int width;

    @Override
    public final void run() {
        FloatGeomManager geomManager = SyncManager.getDisplayCache().getGeomManager();
        // On the main thread the renderer is updated directly. From any other thread, the same
        // values are posted to the geometry handler instead.
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            geomManager.renderer.update(this.arg3, this.arg0, this.x, this.y, this.arg1, this.width, this.arg2);
            return;
        }
        geomManager.handler.post(new GeometryTask(geomManager, this.arg3, this.arg0, this.x, this.y, this.arg1,
                this.width, this.arg2));
    }
}
