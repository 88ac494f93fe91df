/*
 * Records a list of external input device names: d adds them to the shared InputDeviceRegistry
 * set, writes them into the loaded global config, saves that config, then sends a
 * globalConfigUpdate command to the bridge client. invoke casts its arguments, builds a fresh
 * instance through a with the same list, runs d with G5.l.a and returns G5.l.a.
 */
package app.account;

import com.daldevan.base.mapping.GlobalConfig;
import com.daldevan.base.utils.ConfigStore;
import com.daldevan.base.utils.InputDeviceRegistry;
import com.daldevan.master.KeymapFileStore;

import java.util.List;
import java.util.Set;

import app.overlay.BridgeClientHandler;

public final class DeviceNamesUpdate extends M5.g_2 implements T5.p {
    public final List deviceNames;

    public DeviceNamesUpdate(List list, K5.f_2 continuation) {
        super(2, continuation);
        this.deviceNames = list;
    }

    @Override
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        return new DeviceNamesUpdate(this.deviceNames, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        b6.t_2 scope = (b6.t_2) obj;
        DeviceNamesUpdate update = (DeviceNamesUpdate) a((K5.f_2) obj2, scope);
        G5.l unit = G5.l.a;
        update.d(unit);
        return unit;
    }

    // Registers the device names, stores them in the global config and notifies the bridge
    @Override
    public final Object d(Object obj) {
        L5.a_2 suspended = L5.a_2.COROUTINE_SUSPENDED;
        A3.h_2.o(obj);
        KeymapFileStore.getInstance().getClass();
        GlobalConfig config = KeymapFileStore.loadGlobalConfig();
        Set names = InputDeviceRegistry.registeredNames;
        List incoming = this.deviceNames;
        // The registry set only grows, so names from earlier runs stay and repeats collapse, while
        // the config field below is replaced by this call's list object itself.
        names.addAll(incoming);
        config.externalInputDeviceNames = incoming;
        KeymapFileStore.getInstance().getClass();
        ConfigStore.getInstance().getClass();
        ConfigStore.saveGlobalConfig(config);
        // Sent after the save, so the stored config already holds the new names when the command
        // goes out.
        BridgeClientHandler.instance.sendCommand("globalConfigUpdate");
        return G5.l.a;
    }
}
