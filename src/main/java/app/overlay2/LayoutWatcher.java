/*
 * On each global layout pass, offers the unit value G5.l.a to the owning ViewLayoutWatcher's
 * layoutJob.
 */
package app.overlay2;

import android.view.ViewTreeObserver;

public final class LayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewLayoutWatcher owner;

    public LayoutWatcher(ViewLayoutWatcher viewLayoutWatcher) {
        this.owner = viewLayoutWatcher;
    }

    @Override
    public final void onGlobalLayout() {
        ViewLayoutWatcher watcher = this.owner;
        U5.j_2.e(watcher, "this$0");
        G5.l value = G5.l.a;
        Object result;
        // The offer repeats only while the result is b6.v_2.f, and stops at once on b6.v_2.d or
        // any other result.
        do {
            b6.e0_2 layoutJob = watcher.layoutJob;
            result = layoutJob.O(layoutJob.z(), value);
            if (result == b6.v_2.d) {
                return;
            }
        } while (result != b6.v_2.e && result == b6.v_2.f);
    }
}
