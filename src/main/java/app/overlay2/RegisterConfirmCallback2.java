/*
 * Registration block for the confirmation float. Applied to a FloatCallbacks.Builder, it installs
 * a ConfirmDialogCallback as the create-result handler, built from the captured context wrapper,
 * FloatManager and view. This is how those three values reach the dialog setup once the float
 * exists.
 */
package app.overlay2;

import android.content.ContextWrapper;
import android.view.View;

import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RegisterConfirmCallback2 extends Lambda implements Function1 {
    public final ContextWrapper context;
    public final FloatManager manager;
    public final View view;

    @Override
    public final Object invoke(Object object) {
        FloatCallbacks.Builder builder2 = (FloatCallbacks.Builder) object;
        Intrinsics.checkNotNullParameter(builder2, "$this$registerCallback");
        builder2.createResult(new ConfirmDialogCallback(context, manager, view));
        return Unit.INSTANCE;
    }

    public RegisterConfirmCallback2(ContextWrapper contextWrapper, FloatManager floatManager, View view2) {
        super(1);
        this.context = contextWrapper;
        this.manager = floatManager;
        this.view = view2;
    }
}
