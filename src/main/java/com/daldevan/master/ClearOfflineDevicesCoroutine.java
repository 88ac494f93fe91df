package com.daldevan.master;

import app.overlay.BridgeClientHandler;
import coroutinecontext.Resumable;
import coroutines.JobScope;
import functions.BinaryFunction;
import intrinsics.CoroutineState;
import lambdas.SuspendBlock;
import results.Results;
import unit.VoidResult;

/**
 * Suspend block that sends "clearOfflineDevices" through BridgeClientHandler.mainInstance and
 * returns without suspending.
 */
public final class ClearOfflineDevicesCoroutine extends SuspendBlock implements BinaryFunction {
    public ClearOfflineDevicesCoroutine(int i6, Resumable completion) {
        super(i6, completion);
    }

    @Override
    public final Resumable create(Resumable completion, Object obj) {
        return new ClearOfflineDevicesCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        JobScope scope = (JobScope) obj;
        // Each invoke builds a new instance, so launches share no state.
        ClearOfflineDevicesCoroutine coroutine = (ClearOfflineDevicesCoroutine) create((Resumable) obj2, scope);
        VoidResult result = VoidResult.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineState state = CoroutineState.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before the command is sent.
        Results.throwOnFailure(obj);
        BridgeClientHandler.mainInstance.sendCommand("clearOfflineDevices");
        return VoidResult.INSTANCE;
    }
}
