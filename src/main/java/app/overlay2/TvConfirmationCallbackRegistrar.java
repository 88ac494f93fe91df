/*
 * Registers a TvConfirmationAction built from the captured core service as the create-result
 * handler on the float callbacks builder it receives. A null builder fails the non-null check
 * before anything is registered.
 */
package app.overlay2;

import com.daldevan.master.CoreService;
import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TvConfirmationCallbackRegistrar extends Lambda implements Function1 {
    public final CoreService $service;

    public TvConfirmationCallbackRegistrar(CoreService coreService) {
        super(1);
        this.$service = coreService;
    }

    @Override
    public final Object invoke(Object receiver) {
        FloatCallbacks.Builder builder = (FloatCallbacks.Builder) receiver;
        Intrinsics.checkNotNullParameter(builder, "$this$registerCallback");
        builder.createResult(new TvConfirmationAction(this.$service));
        return Unit.INSTANCE;
    }
}
