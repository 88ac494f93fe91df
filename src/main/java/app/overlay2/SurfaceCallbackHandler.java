/*
 * Answers the Object methods itself and maps surface lifecycle callbacks onto a
 * SkipScreenshotHelper, dispatching only on the method name.
 */
package app.overlay2;

import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

/* Proxy handler standing in for the surface change callback interface. */
public final class SurfaceCallbackHandler implements InvocationHandler {
    public final SkipScreenshotHelper owner;

    public SurfaceCallbackHandler(SkipScreenshotHelper owner) {
        this.owner = owner;
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) {
        SkipScreenshotHelper helper = this.owner;
        Intrinsics.checkNotNullParameter(helper, "this$0");
        String name = method.getName();
        if (name != null) {
            switch (name) {
                case "hashCode":
                    // Identity-based hashCode and reference equality make each proxy equal only to
                    // itself.
                    return Integer.valueOf(System.identityHashCode(proxy));
                case "equals":
                    return Boolean.valueOf(proxy == (args != null ? H5.h_2.y(0, args) : null));
                case "surfaceDestroyed":
                    helper.setSkipState(false);
                    break;
                case "surfaceCreated":
                case "surfaceReplaced":
                    helper.setSkipState(false);
                    SkipScreenshotTask task = helper.removeRunnable;
                    View view = helper.view;
                    // Removing before posting leaves a single queued copy of removeRunnable, which
                    // runs later on the view's thread after the skip state has been cleared.
                    view.removeCallbacks(task);
                    view.post(task);
                    break;
                case "toString":
                    return "SkipScreenshotHelper.SurfaceChangedCallback";
            }
        }
        // Any other method, including the void surface callbacks handled above, gets null.
        return null;
    }
}
