/*
 * Used as the registerCallback block for an EasyFloat window. Applied to its FloatCallbacks
 * builder, it installs a FloatPanelUpdater as the create-result handler, carrying the tag,
 * position, context, gravity, FloatManager and mode captured here.
 */
package app.overlay2;

import android.content.ContextWrapper;

import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CallbackRegistrar2 extends Lambda implements Function1 {
    public final String tag;
    public final int x;
    public final int y;
    public final ContextWrapper context;
    public final int gravity;
    /**
     * The FloatManager is forwarded as is, and this class never calls it.
     */
    public final FloatManager listener;
    public final int mode;

    public CallbackRegistrar2(String tag, int x, int y, ContextWrapper context, int gravity, FloatManager listener, int mode) {
        super(1);
        this.tag = tag;
        this.x = x;
        this.y = y;
        this.context = context;
        this.gravity = gravity;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        FloatCallbacks.Builder builder = (FloatCallbacks.Builder) obj;
        Intrinsics.checkNotNullParameter(builder, "$this$registerCallback");
        // Position, gravity and mode are ints fixed at construction, so every callback gets those
        // values.
        // FloatPanelUpdater stands in for FloatWindowUpdater (left out, see build-excludes.txt).
        builder.createResult(new FloatPanelUpdater(this.tag, this.x, this.y, this.context, this.gravity, this.listener, this.mode));
        // Returns Unit because the block's only effect is the registration on the builder.
        return Unit.INSTANCE;
    }
}
