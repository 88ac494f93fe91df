/*
 * Runnable bound to a SkipScreenshotHelper whose mode picks one of two actions, both skipped once
 * the helper is released. Mode 0 invalidates the helper's view; any other mode moves the view
 * between OverlayVisibility's trackedViews and pendingViews according to skipEnabled, then
 * refreshes that state.
 */
package app.overlay2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SkipScreenshotTask implements Runnable {
    public final int mode;
    public final SkipScreenshotHelper owner;

    public SkipScreenshotTask(SkipScreenshotHelper owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // released is read when the task runs, not when it was queued, so a task posted before
        // release does nothing.
        switch (this.mode) {
            case 0:
                SkipScreenshotHelper helper = this.owner;
                Intrinsics.checkNotNullParameter(helper, "this$0");
                if (!helper.released) {
                    helper.view.invalidate();
                    break;
                }
                break;
            default:
                SkipScreenshotHelper owningHelper = this.owner;
                Intrinsics.checkNotNullParameter(owningHelper, "this$0");
                if (!owningHelper.released) {
                    View view = owningHelper.view;
                    // Each branch removes the view from one collection before adding it to the
                    // other, and both end with refreshState.
                    if (owningHelper.skipEnabled) {
                        OverlayVisibility.trackedViews.remove(view);
                        OverlayVisibility.pendingViews.add(view);
                        OverlayVisibility.refreshState();
                        break;
                    } else {
                        OverlayVisibility.pendingViews.remove(view);
                        OverlayVisibility.trackedViews.add(view);
                        OverlayVisibility.refreshState();
                        break;
                    }
                }
                break;
        }
    }
}
