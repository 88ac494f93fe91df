/*
 * Registers a CursorHideLambda as the create-result handler on the float callbacks builder it
 * receives, passing along the state, position and cursor overlay controller captured at
 * construction. A null builder fails the non-null check before anything is registered.
 */
package app.overlay2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.lzf.easyfloat.interfaces.FloatCallbacks;

public final class ShortcutCallbackRegistrar extends Lambda implements Function1 {
    public final int $state;
    public final int $pos;
    public final CursorOverlayController $binding;

    public ShortcutCallbackRegistrar(int state, int pos, CursorOverlayController cursorOverlayController) {
        super(1);
        this.$state = state;
        this.$pos = pos;
        this.$binding = cursorOverlayController;
    }

    @Override
    public final Object invoke(Object receiver) {
        FloatCallbacks.Builder builder = (FloatCallbacks.Builder) receiver;
        Intrinsics.checkNotNullParameter(builder, "$this$registerCallback");
        builder.createResult(new CursorHideLambda(this.$state, this.$pos, this.$binding));
        return Unit.INSTANCE;
    }
}
