/*
 * A one-argument Kotlin lambda that, given a FloatCallbacks.Builder, registers a
 * ConfirmationActionCopy built from the captured Context as the builder's createResult handler,
 * then returns Unit.
 */
package app.overlay2;

import android.content.Context;

import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FloatResultRegistrar extends Lambda implements Function1 {
    public final Context context;

    public FloatResultRegistrar(final Context ctx) {
        super(1);
        this.context = ctx;
    }

    @Override
    public final Object invoke(Object o) {
        FloatCallbacks.Builder builder = (FloatCallbacks.Builder) o;
        Intrinsics.checkNotNullParameter(builder, "$this$registerCallback");

        final Context ctx = context;
        builder.createResult(new ConfirmationActionCopy(ctx));
        return Unit.INSTANCE;
    }
}
