/*
 * Registers a FloatResultCallback on the floating-window callback builder it is invoked with. It
 * passes along the name, dp width and height, context, gravity, FloatWindowManager and flags
 * captured at construction. A new callback object is built on each invocation, and nothing else is
 * done.
 */
package app.overlay;

import android.content.ContextWrapper;

import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RegisterResultCallback extends Lambda implements Function1 {
    public final String name;
    public final int widthDp;
    public final int heightDp;
    public final ContextWrapper context;
    public final int gravity;
    public final FloatWindowManager helper;
    public final int flags;

    public RegisterResultCallback(String name, int widthDp, int heightDp, ContextWrapper contextWrapper, int gravity, FloatWindowManager floatWindowManager, int flags) {
        super(1);
        this.name = name;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.context = contextWrapper;
        this.gravity = gravity;
        this.helper = floatWindowManager;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object builderArg) {
        FloatCallbacks.Builder registerCallback = (FloatCallbacks.Builder) builderArg;
        // The builder is the receiver of the registration block and must be non-null; a null one
        // is rejected before any callback is created.
        Intrinsics.checkNotNullParameter(registerCallback, "$this$registerCallback");
        String name = this.name;
        FloatWindowManager floatWindowManager = this.helper;
        int flags = this.flags;
        int widthDp = this.widthDp;
        int heightDp = this.heightDp;
        ContextWrapper contextWrapper = this.context;
        int gravity = this.gravity;
        registerCallback.createResult(new FloatResultCallback(name, widthDp, heightDp, contextWrapper, gravity, floatWindowManager, flags));
        return Unit.INSTANCE;
    }
}
