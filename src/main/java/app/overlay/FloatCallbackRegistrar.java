/*
 * Fills a FloatCallbacks.Builder for a float window. Creation results go to a FloatResultCallback
 * holding the session, startedAt and context, and drags go to HideTagsDragListener, which hides
 * the session's editor tag windows.
 */
package app.overlay;

import android.content.ContextWrapper;

import com.lzf.easyfloat.interfaces.FloatCallbacks;

public final class FloatCallbackRegistrar extends U5.k_2 implements T5.l {
    public final ContextWrapper context;
    public final FloatWindowManager session;
    public final long startedAt;

    public FloatCallbackRegistrar(FloatWindowManager session, long startedAt, ContextWrapper context) {
        super(1);
        this.session = session;
        this.startedAt = startedAt;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        FloatCallbacks.Builder builder = (FloatCallbacks.Builder) obj;
        U5.j_2.e(builder, "$this$registerCallback");
        long startedAt = this.startedAt;
        ContextWrapper contextWrapper = this.context;
        FloatWindowManager session = this.session;
        // startedAt is captured at construction and passed unchanged to the result callback.
        builder.createResult(new FloatResultCallback(session, startedAt, contextWrapper));
        builder.drag(new HideTagsDragListener(session));
        return G5.l.a;
    }
}
