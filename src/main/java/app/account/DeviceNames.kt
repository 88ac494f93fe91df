package app.account

import app.overlay.BridgeClientHandler
import com.daldevan.base.utils.ConfigStore
import com.daldevan.base.utils.InputDeviceRegistry
import com.daldevan.master.KeymapFileStore

/**
 * Takes the external input-device names from init data: registers them, stores them in the global
 * config and tells the engine to reload that config. The registry only grows; the config holds the
 * latest list.
 */
internal fun deviceNamesUpdate(names: List<String>) {
    val config = KeymapFileStore.loadGlobalConfig()
    @Suppress("UNCHECKED_CAST")
    (InputDeviceRegistry.registeredNames as MutableSet<String>).addAll(names)
    config.externalInputDeviceNames = names
    // Saved before the command, so the engine reads the new list.
    ConfigStore.saveGlobalConfig(config)
    BridgeClientHandler.mainInstance.sendCommand("globalConfigUpdate")
}
