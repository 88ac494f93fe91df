/*
 * Registers, through the EasyFloat callback builder, a creation-result handler. That handler is a
 * LabelBuildCallback carrying the float manager, a start time and a context wrapper, so it has all
 * three once the float is built.
 */
package app.overlay2;

import android.content.ContextWrapper;

import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FloatRegisterCallback extends Lambda implements Function1 {
    public final FloatManager floatManager;
    public final long $startTime;
    public final ContextWrapper $ctx;

    public FloatRegisterCallback(FloatManager floatManager, long j, ContextWrapper contextWrapper) {
        super(1);
        this.floatManager = floatManager;
        // The start time is stored as given; this class neither reads nor changes it.
        this.$startTime = j;
        this.$ctx = contextWrapper;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        FloatCallbacks.Builder builder = (FloatCallbacks.Builder) obj;
        Intrinsics.checkNotNullParameter(builder, "$this$registerCallback");
        builder.createResult(new LabelBuildCallback(this.floatManager, this.$startTime, this.$ctx));
        return Unit.INSTANCE;
    }
}
