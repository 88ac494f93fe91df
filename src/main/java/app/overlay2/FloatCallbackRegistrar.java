/*
 * A one-argument Kotlin lambda that, applied to an EasyFloat FloatCallbacks.Builder, sets the
 * builder's createResult callback to a MappingAttributesShower built from the stored context,
 * mapping data and show flag.
 */
package app.overlay2;

import android.content.ContextWrapper;

import com.daldevan.base.mapping.MappingData;
import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FloatCallbackRegistrar extends Lambda implements Function1 {
    public final ContextWrapper context;
    public final MappingData mappingData;
    public final boolean showOnAttach;

    public FloatCallbackRegistrar(ContextWrapper contextWrapper, MappingData mappingData, boolean z) {
        super(1);
        this.context = contextWrapper;
        this.mappingData = mappingData;
        this.showOnAttach = z;
    }

    @Override
    public final Object invoke(Object obj) {
        FloatCallbacks.Builder registerCallback = (FloatCallbacks.Builder) obj;
        // The builder arrives untyped and is cast first; a null builder throws here, before any
        // callback is set.
        Intrinsics.checkNotNullParameter(registerCallback, "$this$registerCallback");
        registerCallback.createResult(new MappingAttributesShower(this.context, this.mappingData, this.showOnAttach));
        return Unit.INSTANCE;
    }
}
