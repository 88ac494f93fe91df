/*
 * Callbacks of a prompt float: once it was created, the live-stream state is recomputed so the
 * new window follows the capture-hiding mode.
 */
package app.core;

import android.content.Context;

import com.lzf.easyfloat.interfaces.FloatCallbacks;

import app.stats.ServiceLocator;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FloatRegistrar implements Function1<FloatCallbacks.Builder, Unit> {
    public final Context context;

    public FloatRegistrar(Context context) {
        this.context = context;
    }

    @Override
    public Unit invoke(FloatCallbacks.Builder builder) {
        builder.createResult((created, msg, view) -> {
            if (created) {
                ServiceLocator.getInstance().onFloatCreated();
            }
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
