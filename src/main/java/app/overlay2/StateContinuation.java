/*
 * Keeps the suspended state of FloatGeomManager.repairAndVerify. The fields hold its locals while
 * it waits, including a text value and a list; label marks where to resume, and result takes the
 * value it is resumed with.
 */
package app.overlay2;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public FloatGeomManager manager;
    public GeomState geomState;
    public GeomLayout geomLayout;
    public GeomStore geomStore;
    public GeomRepair geomRepair;
    public String text;
    public ArrayList list;
    public Object result;
    public int label;
    public final FloatGeomManager owner;

    public StateContinuation(FloatGeomManager floatGeomManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = floatGeomManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        // Re-enters repairAndVerify on the owner, with null for the other arguments and this
        // object as the continuation.
        return this.owner.repairAndVerify(null, null, null, null, this);
    }
}
