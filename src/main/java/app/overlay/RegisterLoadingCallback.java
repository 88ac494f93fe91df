/*
 * Registers a LoadingOverlayAction as the result callback of the floating-window builder it
 * receives, so the loading placeholder logic runs with the context, root view, mapping and hint
 * flag captured here. Each invocation creates a new LoadingOverlayAction from the same captured
 * values.
 */
package app.overlay;

import android.content.ContextWrapper;
import android.view.View;

import com.daldevan.base.mapping.MappingData;
import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RegisterLoadingCallback extends Lambda implements Function1 {
    public final ContextWrapper context;
    public final View rootView;
    public final MappingData mapping;

    public final boolean showHints;

    public RegisterLoadingCallback(ContextWrapper contextWrapper, View view, MappingData mappingData, boolean showHints) {
        super(1);
        this.context = contextWrapper;
        this.rootView = view;
        this.mapping = mappingData;
        this.showHints = showHints;
    }

    @Override
    public final Object invoke(Object builderArg) {
        FloatCallbacks.Builder registerCallback = (FloatCallbacks.Builder) builderArg;
        // A null builder is rejected here, before anything is registered.
        Intrinsics.checkNotNullParameter(registerCallback, "$this$registerCallback");
        MappingData mapping = this.mapping;
        boolean showHints = this.showHints;
        ContextWrapper context = this.context;
        View rootView = this.rootView;
        registerCallback.createResult(new LoadingOverlayAction(context, rootView, mapping, showHints));
        return Unit.INSTANCE;
    }
}
