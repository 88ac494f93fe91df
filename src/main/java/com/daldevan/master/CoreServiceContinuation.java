/*
 * Holds the suspended state of a waitWhileRunning call on a CoreService. When resumed, d() stores
 * the result, sets the high bit of state and calls waitWhileRunning again with itself, so the call
 * can resume where it paused.
 */
package com.daldevan.master;

public final class CoreServiceContinuation extends M5.b {
    /**
     * These fields carry the function's local values across a suspension.
     */
    public long count;
    public long length;
    public long offset;
    public Object result;
    public final CoreService service;
    public CoreService service2;
    public int state;

    public CoreServiceContinuation(CoreService coreService, M5.b continuation) {
        super(continuation);
        this.service = coreService;
    }

    @Override
    public final Object d(Object obj) {
        this.result = obj;
        // The sign bit marks the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        // The 0L argument is ignored in favour of the saved state, since this continuation is
        // passed in.
        return this.service.waitWhileRunning(0L, this);
    }
}
