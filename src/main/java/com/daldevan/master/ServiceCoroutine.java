/*
 * Kotlin continuation for a suspending CoreService call: it holds that call's state across
 * suspension and, on resuming, stores the result, flags the label, and re-enters
 * CoreService.waitBeforeRetry.
 */
package com.daldevan.master;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceCoroutine extends ContinuationImpl {
    public long J$0;

    public final CoreService coreService;

    public int label;

    public long lastPoll;

    public CoreService L$0;

    public long pollInterval;

    public Object result;

    public ServiceCoroutine(CoreService coreService, ContinuationImpl continuation) {
        super(continuation);
        this.coreService = coreService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells the suspend function it is resuming.
        this.label |= Integer.MIN_VALUE;
        return coreService.waitBeforeRetry(0L, this);
    }
}
