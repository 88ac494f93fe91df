/*
 * Pre-draw hook that calls the owner helper's applySkipScreenshot before each draw pass of the
 * observed view tree, logging any failure instead of letting it escape.
 */
package app.overlay2;

import android.view.ViewTreeObserver;

import kotlin.jvm.internal.Intrinsics;
import logging.Logger2;

public final class SkipScreenshotPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final SkipScreenshotHelper owner;

    public SkipScreenshotPreDrawListener(SkipScreenshotHelper owner) {
        this.owner = owner;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        SkipScreenshotHelper helper = this.owner;
        Intrinsics.checkNotNullParameter(helper, "this$0");
        try {
            helper.applySkipScreenshot();
            // Returning true on both paths lets the frame proceed, so a failure never cancels
            // drawing.
            return true;
        } catch (Throwable error) {
            Logger2.error("SkipScreenshotHelper pre-draw failed", error);
            return true;
        }
    }
}
