/*
 * A coroutine body that sends one device's current online and strict box states to the main
 * BridgeClientHandler as a JSON command. It is built with the device and its row holder, and
 * create copies both for a new continuation. invoke runs invokeSuspend directly, and that never
 * suspends. The boxes are read when the body runs, not when it was launched.
 */
package app.sydara;

import java.util.HashMap;

import app.overlay.BridgeClientHandler;
import app.overlay.DeviceClassifier;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SetInputDeviceTrigger extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final DeviceClassifier device;
    public final DeviceViewHolder holder;

    public SetInputDeviceTrigger(DeviceClassifier deviceClassifier, DeviceViewHolder deviceViewHolder, Continuation continuation) {
        super(2, continuation);
        this.device = deviceClassifier;
        this.holder = deviceViewHolder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetInputDeviceTrigger(this.device, this.holder, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        BridgeClientHandler bridgeClientHandler = BridgeClientHandler.mainInstance;
        int deviceId = this.device.deviceId;
        DeviceViewHolder deviceViewHolder = this.holder;
        boolean isOn = deviceViewHolder.onlineCheck.isChecked();
        boolean isStrict = deviceViewHolder.strictCheck.isChecked();
        // Every value is sent as a string; device 7 with online checked and strict unchecked sends
        // nativeId "7", isOn "true" and isStrict "false".
        HashMap map = new HashMap();
        map.put("command", "setInputDeviceTrigger");
        map.put("nativeId", Integer.toString(deviceId));
        map.put("isOn", Boolean.toString(isOn));
        map.put("isStrict", Boolean.toString(isStrict));
        bridgeClientHandler.dispatchCommand(bridgeClientHandler.jsonHelper.toJson(map));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        SetInputDeviceTrigger trigger = (SetInputDeviceTrigger) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        trigger.invokeSuspend(unit);
        return unit;
    }
}
