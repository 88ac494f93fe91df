/*
 * Acts as a one-argument Kotlin function that EasyFloat calls with a callbacks builder. It
 * registers a KeymapBuildCallback as the creation-result handler and hands on the owning
 * FloatManager, the build generation and the context, so that the later callback can check whether
 * its build is still current.
 */
package app.overlay2;

import android.content.ContextWrapper;

import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CallbackRegistrar extends Lambda<Unit> implements Function1<FloatCallbacks.Builder, Unit> {

    public final FloatManager _owner;
    public final long _generation;
    public final ContextWrapper ctx;

    public CallbackRegistrar(
            FloatManager owner,
            long generation,
            final ContextWrapper ctx) {
        super(1);
        this._owner = owner;
        this._generation = generation;
        this.ctx = ctx;
    }

    @Override
    public Unit invoke(FloatCallbacks.Builder builder) {
        KeymapBuildCallback templateCode = new KeymapBuildCallback(this._owner, this._generation, this.ctx);
        builder.createResult(templateCode);
        return Unit.INSTANCE;
    }
}
