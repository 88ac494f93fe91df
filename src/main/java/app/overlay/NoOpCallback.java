/*
 * A three-argument callback that ignores its arguments and returns Unit; GeometryTracker uses
 * the shared instance as its default session-end hook.
 */
package app.overlay;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class NoOpCallback extends Lambda implements Function3 {
    public static final NoOpCallback instance = new NoOpCallback(3);

    public NoOpCallback(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object show, Object session, Object reason) {
        return Unit.INSTANCE;
    }
}
