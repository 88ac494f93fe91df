/*
 * Registration block for a float's callbacks. Applied to a FloatCallbacks.Builder, it sets the
 * create-result handler to a MappingListInitializer built from the captured context and
 * FloatManager, then returns Unit.
 */
package app.overlay2;

import android.content.Context;

import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CallbackRegistration extends Lambda implements Function1 {
    public final Context context;
    public final FloatManager manager;

    public CallbackRegistration(Context context, FloatManager manager) {
        super(1);
        this.context = context;
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object object) {
        FloatCallbacks.Builder builder2 = (FloatCallbacks.Builder) object;
        // Kotlin's receiver check throws if the builder is null, before any handler is set.
        Intrinsics.checkNotNullParameter(builder2, "$this$registerCallback");
        builder2.createResult(new MappingListInitializer(context, manager));
        return Unit.INSTANCE;
    }
}
