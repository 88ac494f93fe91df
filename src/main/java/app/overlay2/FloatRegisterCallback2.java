/*
 * Configures an EasyFloat callback builder for a single float: the creation result goes to a
 * FloatBarBuildCallback given the host, a timestamp and a context, and any drag hides all of the
 * host's floats through FloatDragHideHandler.
 */
package app.overlay2;

import android.content.ContextWrapper;

import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FloatRegisterCallback2 extends Lambda implements Function1 {
    public final FloatManager host;
    public final long timestamp;
    public final ContextWrapper context;

    public FloatRegisterCallback2(FloatManager host, long timestamp, ContextWrapper contextWrapper) {
        super(1);
        this.host = host;
        this.timestamp = timestamp;
        this.context = contextWrapper;
    }

    @Override
    public final Object invoke(Object obj) {
        FloatCallbacks.Builder registerCallback = (FloatCallbacks.Builder) obj;
        // The builder is the receiver; a null builder fails here, before any callback is
        // registered.
        Intrinsics.checkNotNullParameter(registerCallback, "$this$registerCallback");
        final long timestamp = this.timestamp;
        final ContextWrapper contextWrapper = this.context;
        final FloatManager floatManager = this.host;
        registerCallback.createResult(new FloatBarBuildCallback(floatManager, timestamp, contextWrapper));
        registerCallback.drag(new FloatDragHideHandler(floatManager));
        return Unit.INSTANCE;
    }
}
