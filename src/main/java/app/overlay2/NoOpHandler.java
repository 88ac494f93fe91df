/*
 * Three-argument callback that only checks that its session, timeline and package name are
 * non-null and then returns Unit. NO_OP is a shared instance for callers that need a handler with
 * no effect.
 */
package app.overlay2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpHandler extends Lambda implements Function3 {
    public static final NoOpHandler NO_OP=new NoOpHandler(3);

    public NoOpHandler(int arity) {
        super(arity);
    }

    @Override public Object invoke(Object p0, Object p1, Object p2) {
        PackageSession session =(PackageSession)p0;
        GeometryTimeline timeline = (GeometryTimeline) p1;
        String pkg = (String) p2;
        Intrinsics.checkNotNullParameter(session, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(timeline, "<anonymous parameter 1>");
        Intrinsics.checkNotNullParameter(pkg, "<anonymous parameter 2>");
        return Unit.INSTANCE;
    }
}
