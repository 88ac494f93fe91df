/*
 * Registers a ConfirmationAction built from the captured context as the create-result handler on
 * the float callbacks builder it receives, so a successful creation is recorded and fits
 * K2Confirmation using that context.
 */
package app.overlay2;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.lzf.easyfloat.interfaces.FloatCallbacks;

public final class ConfirmationCallbackRegistrar extends Lambda implements Function1 {
    public final Context $context;

    public ConfirmationCallbackRegistrar(Context context) {
        super(1);
        this.$context = context;
    }

    @Override
    public final Object invoke(Object receiver) {
        FloatCallbacks.Builder builder = (FloatCallbacks.Builder) receiver;
        Intrinsics.checkNotNullParameter(builder, "$this$registerCallback");
        builder.createResult(new ConfirmationAction(this.$context));
        return Unit.INSTANCE;
    }
}
