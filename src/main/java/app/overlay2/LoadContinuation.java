/*
 * Keeps the suspended state of FloatGeomManager.processSession. The fields hold its locals while
 * it waits, label marks where to resume, and result takes the value it is resumed with.
 */
package app.overlay2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public FloatGeomManager manager;
    public GeomState geomState;
    public GeomLayout geomLayout;
    public GeomLoad geomLoad;
    public GeomStore geomStore;
    public Object result;
    public int label;
    public final FloatGeomManager owner;

    public LoadContinuation(FloatGeomManager floatGeomManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = floatGeomManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        // Passes null for the other arguments and this object as the continuation, carrying the
        // stored result and the flagged label.
        return FloatGeomManager.processSession(this.owner, null, null, null, this);
    }
}
