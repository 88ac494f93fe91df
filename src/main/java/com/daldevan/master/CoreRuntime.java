/*
 * The app's data layer as the start chain and the screens see it: the data folders, the global
 * config, each package's mapping files, the mapped-apps list, the input devices and the debug
 * flag. The folders default to the fixed layout under Android/data/com.daldevan.master/files and
 * SplashInitTask overwrites them with the getExternalFilesDir paths (the same folders on a
 * device). Files are read and written by KeymapFileStore and ConfigStore. CoreSettings is this
 * class under its other name: both getInstance calls return the one shared object.
 */
package com.daldevan.master;

import android.content.Context;

import com.daldevan.base.mapping.GlobalConfig;
import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.base.utils.ConfigStore;

import java.util.List;

import logging.Logger2;

public class CoreRuntime {
    private static CoreRuntime shared;

    /** The files folder; flag files such as .keepalive and .updatecore live here. */
    public String dataDir;
    /** Folder the apps' iconPath values are relative to (the installed_apps folder). */
    public String baseDir;
    public String keymapsDir;
    public String exeDir;
    public String installedAppsDir;
    public String devicesDir;
    public String logDir;

    CoreRuntime() {
    }

    public static synchronized CoreRuntime getInstance() {
        if (shared == null) {
            // Built as CoreSettings so that both names can hand out the same object.
            CoreRuntime runtime = new CoreSettings();
            ConfigStore store = ConfigStore.getInstance();
            runtime.dataDir = store.baseDir;
            runtime.keymapsDir = store.buildPath("keymaps");
            runtime.exeDir = store.buildPath("exe");
            runtime.installedAppsDir = store.buildPath("installed_apps");
            runtime.devicesDir = store.buildPath("devices");
            runtime.logDir = store.buildPath("log");
            runtime.baseDir = runtime.installedAppsDir;
            shared = runtime;
        }
        return shared;
    }

    public static CoreRuntime instance() {
        return getInstance();
    }

    /** Makes the data folders and brings global.json up to date. Safe to call more than once. */
    public static void initialize() {
        CoreRuntime runtime = getInstance();
        KeymapFileStore.load();
        Logger2.debug("CoreRuntime initialized, dataDir=" + runtime.dataDir);
    }

    /** Read from global.json on every call; change the copy, then save it (saveGlobalConfig). */
    public static GlobalConfig getGlobalConfig() {
        return KeymapFileStore.loadGlobalConfig();
    }

    public static GlobalConfig getSettings() {
        return getGlobalConfig();
    }

    public GlobalConfig loadGlobalConfig() {
        return getGlobalConfig();
    }

    /** Reloads the settings from disk. */
    public GlobalConfig load() {
        return getGlobalConfig();
    }

    /** Writes the config as the package's active mapping (keymaps/<package>/user.json). */
    public static boolean saveMappingConfig(String packageName, MappingConfigData configData) {
        return KeymapFileStore.saveConfig(packageName, configData);
    }

    public boolean saveMapping(String packageName, MappingConfigData configData) {
        return saveMappingConfig(packageName, configData);
    }

    /** The package's mapping slot files, user1.json to user3.json. */
    public List<String> loadMappings(String packageName) {
        return KeymapFileStore.listUserConfigs(packageName);
    }

    /** Slot name of the active user.json, the one the lists show as selected. */
    public String loadShare(String packageName) {
        return ConfigStore.getActiveFileName(packageName);
    }

    public String userFileName(String packageName) {
        return ConfigStore.getActiveFileName(packageName);
    }

    /** Apps chosen for mapping (keymaps/apps.json). */
    public List getMappingAppsFromFile() {
        return KeymapFileStore.getInstance().loadAppList();
    }

    public void saveMappedApps(List apps) {
        KeymapFileStore.getInstance().saveAppList(apps);
    }

    /** Saved input devices matched to the connected ones; also published to LiveDataHolder. */
    public List loadInputDevices(Context context) {
        return KeymapFileStore.getInstance().loadInputDevices(context);
    }

    /** Rewrites the installed-apps list and drops mapped apps that are no longer installed. */
    public static void start(Context context) {
        KeymapFileStore.getInstance().updateInstalledApps(context);
    }

    /** Deleting .keepalive tells the engine to stop. */
    public static void stopCore() {
        ConfigStore.deleteFile(ConfigStore.getInstance().buildPath(".keepalive"));
    }

    /** The log/.writeLog flag asks the engine to write its log to files. */
    public static void enableDebug() {
        KeymapFileStore.touchWriteLogFlag();
    }

    public static void disableDebug() {
        KeymapFileStore.deleteWriteLogFlag();
    }

    /** File logging for the length of a hybrid-mode test. */
    public static void begin() {
        enableDebug();
    }

    public static void end() {
        disableDebug();
    }

    /** Names the debug-logging jobs (Enable/DisableAdsCoroutine) use for the same flag. */
    public static void markAdsEnabled() {
        enableDebug();
    }

    public static void markAdsDisabled() {
        disableDebug();
    }
}
