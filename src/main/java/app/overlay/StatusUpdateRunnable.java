/*
 * Runnable that carries one display-info result. When run, it passes all seven values unchanged to
 * FloatManager.instance.onDisplayInfoRefreshed.
 */
package app.overlay;

import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

import app.overlay2.FloatManager;
import app.service.SyncManager;

public final class StatusUpdateRunnable implements Runnable {
    public final String arg0;
    public final int arg1;
    public final String arg2;
    public final long arg3;
    public final int x;
    public final int y;

    /**
     * j goes to arg3, str to arg0, i and i2 to x and y, i3 to arg1, i4 to width and str2 to arg2.
     * run passes them back in this same parameter order.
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
        // Handed to the float manager, which keeps the engine's answer to its display query.
        FloatManager.instance.onDisplayInfoRefreshed(this.arg3, this.arg0, this.x, this.y, this.arg1, this.width, this.arg2);
    }
}
