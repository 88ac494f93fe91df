/*
 * Registers, through the EasyFloat callback builder, a creation-result handler for the floating
 * window that changes a mapping's type. The context captured here is handed on to
 * ChangeMappingTypeAction.
 */
package app.overlay2;

import android.content.Context;

import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChangeMappingFloatCallback extends Lambda implements Function1 {
    public final Context $ctx;

    public ChangeMappingFloatCallback(Context context) {
        super(1);
        this.$ctx = context;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        FloatCallbacks.Builder builder = (FloatCallbacks.Builder) obj;
        // Throws at once if the builder is null, before any handler is registered.
        Intrinsics.checkNotNullParameter(builder, "$this$registerCallback");
        builder.createResult(new ChangeMappingTypeAction(this.$ctx));
        return Unit.INSTANCE;
    }
}
