/*
 * Registers the path panel's create-result handler on an EasyFloat FloatCallbacks builder. Each
 * call installs a new LoadingViewAction carrying the captured context, anchor view, mapping and
 * loading flag, then returns Unit.
 */
package app.overlay2;

import android.content.ContextWrapper;
import android.view.View;

import com.daldevan.base.mapping.MappingData;
import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShowLoadingCallback extends Lambda implements Function1 {
    public final ContextWrapper context;
    public final MappingData mapping;
    /**
     * Passed through unchanged to LoadingViewAction, which hands it on to PanelBinder.
     */
    public final boolean showLoading;
    public final View view;

    /**
     * The argument order (context, view, mapping, flag) matches LoadingViewAction's constructor.
     */
    public ShowLoadingCallback(ContextWrapper contextWrapper, View view, MappingData mapping, boolean showLoading) {
        super(1);
        this.context = contextWrapper;
        this.view = view;
        this.mapping = mapping;
        this.showLoading = showLoading;
    }

    @Override
    public final Object invoke(Object obj) {
        FloatCallbacks.Builder builder = (FloatCallbacks.Builder) obj;
        Intrinsics.checkNotNullParameter(builder, "$this$registerCallback");
        builder.createResult(new LoadingViewAction(this.context, this.view, this.mapping, this.showLoading));
        return Unit.INSTANCE;
    }
}
