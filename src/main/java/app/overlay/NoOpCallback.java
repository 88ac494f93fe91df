/*
 * A three-argument callback that ignores its arguments and returns G5.l.a; GeometryTracker uses
 * the shared instance as its default session-end hook.
 */
package app.overlay;

public final class NoOpCallback extends U5.k_2 implements T5.q_2 {
    public static final NoOpCallback instance = new NoOpCallback(3);

    public NoOpCallback(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object show, Object session, Object reason) {
        return G5.l.a;
    }
}
