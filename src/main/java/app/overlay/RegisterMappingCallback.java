package app.overlay;

import android.content.ContextWrapper;

import com.daldevan.base.mapping.MappingData;
import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RegisterMappingCallback extends Lambda implements Function1 {
    public final ContextWrapper context;
    public final MappingData mapping;

    public final boolean showHints;

    public RegisterMappingCallback(ContextWrapper contextWrapper, MappingData mappingData, boolean showHints) {
        super(1);
        this.context = contextWrapper;

        this.mapping = mappingData;

        this.showHints = showHints;
    }

    @Override
    public final Object invoke(Object builderArg) {
        FloatCallbacks.Builder registerCallback = (FloatCallbacks.Builder) builderArg;
        Intrinsics.checkNotNullParameter(registerCallback, "$this$registerCallback");
        MappingData mapping = this.mapping;
        ContextWrapper context = this.context;
        boolean showHints = this.showHints;
        registerCallback.createResult(new RegisterFloatCallback(context, mapping, showHints));
        return Unit.INSTANCE;
    }
}
