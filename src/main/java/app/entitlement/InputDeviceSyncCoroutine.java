/*
 * Records a list of external input-device names. It adds them to the shared excluded-name set,
 * stores them in the global config, saves that config and sends a globalConfigUpdate command to
 * the bridge client. Nothing in the body suspends, so a single invokeSuspend call runs every step
 * and returns Unit.
 */
package app.entitlement;

import app.bridge2.BridgeClientHandler;
import com.daldevan.base.mapping.GlobalConfig;
import com.daldevan.base.utils.ExcludedDeviceNames;
import com.daldevan.base.utils.FileUtils;
import com.daldevan.master.CoreSettings;
import core.UnitValue;
import coroutines.Scope;
import functions.BinaryFunction;
import lambdas.SuspendBlock;
import result.ResultChecks;
import suspending.ContinuationHandle;
import suspension.CoroutineSuspended;

import java.util.List;
import java.util.Set;

public final class InputDeviceSyncCoroutine extends SuspendBlock implements BinaryFunction {

    public final List deviceNames;

    /**
     * Arity 2 matches invoke(scope, continuation).
     */
    public InputDeviceSyncCoroutine(List list, ContinuationHandle continuation) {
        super(2, continuation);
        this.deviceNames = list;
    }

    @Override
    public final ContinuationHandle create(ContinuationHandle completion, Object result) {
        return new InputDeviceSyncCoroutine(this.deviceNames, completion);
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        Scope scope = (Scope) value;
        // invoke builds a fresh copy bound to the given continuation and runs that copy, so this
        // instance only serves as a template holding the list.
        InputDeviceSyncCoroutine coroutine = (InputDeviceSyncCoroutine) create((ContinuationHandle) value2, scope);
        UnitValue result = UnitValue.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        CoroutineSuspended coroutineSuspended = CoroutineSuspended.COROUTINE_SUSPENDED;
        // A resumed failure is rethrown here, before any config or set is touched.
        ResultChecks.throwOnFailure(input);

        CoreSettings.getInstance().getClass();
        GlobalConfig globalConfig = CoreSettings.getGlobalConfig();

        Set collection = ExcludedDeviceNames.names;
        // Names are only ever added here, never removed, so the set grows across calls and
        // repeated names collapse.
        collection.addAll(this.deviceNames);

        // The config keeps this list reference; it is not copied.
        globalConfig.externalInputDeviceNames = this.deviceNames;

        CoreSettings.getInstance().getClass();
        FileUtils.getInstance().getClass();
        FileUtils.saveGlobalConfig(globalConfig);

        // Sent only after saveGlobalConfig has returned.
        BridgeClientHandler.instance.sendCommand("globalConfigUpdate");

        return UnitValue.INSTANCE;
    }
}
