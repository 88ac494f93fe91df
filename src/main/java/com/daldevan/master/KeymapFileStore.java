/*
 * Locates and maintains the app's external-storage data folders and the JSON files in them:
 * per-package keymap folders whose active mapping is user.json, global.json, the apps.json lists,
 * flag files, and the saved device list. getInstance builds the folder paths once into a static
 * singleton, load creates the folders and brings global.json up to date, and reset drops the paths
 * so the next getInstance rebuilds them. Much of the file work is passed to ConfigStore.
 * loadInputDevices joins saved device entries with the input devices connected now and posts the
 * result to LiveDataHolder, as updateInstalledApps does with both app lists.
 */
package com.daldevan.master;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Environment;
import android.util.Log;
import android.view.InputDevice;

import app.util3.AppUtils;
import app.overlay.DeviceClassifier;
import filter.AppListPredicate;
import sort.IndexedComparator;
import app.account.LiveDataHolder;
import logging.Logger2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.daldevan.base.mapping.GlobalConfig;
import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.base.model.DeviceValue;
import com.daldevan.base.utils.ConfigStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Holds the app's external data directories, each ending in a slash, for example
 * ".../Android/data/com.daldevan.master/files/keymaps/".
 */
public final class KeymapFileStore {
    /**
     * Set only by getInstance and cleared by reset.
     */
    public static KeymapFileStore instance;

    /**
     * Parent of the per-package keymap folders and of the apps.json read by loadAppList; the
     * trailing slash plus File.separator gives a doubled slash, which java.io.File collapses.
     */
    public String keymapsDirPath;

    public String exeDirPath;

    /**
     * Also the source of baseDir, which getInstance derives from it.
     */
    public String installAppsDirPath;

    public String logDirPath;

    public String devicesDirPath;

    /** Folder the apps' iconPath values are relative to: the installed_apps folder. */
    public String baseDir;

    /**
     * Makes slot file str2 the active user.json of package folder str: an existing user.json is
     * first renamed to the name ConfigStore.newUserFileName gives, then str2 is renamed to
     * user.json. Returns false when moving the old user.json fails; otherwise returns the result
     * of the second rename, which is false if str2 is absent, and in that case the package is left
     * with no user.json.
     */
    public boolean activateKeymap(String str, String str2) {
        ConfigStore.getInstance().getClass();
        // For str "com.example.game" this gives "<external
        // storage>/Android/data/com.daldevan.master/files/keymaps/com.example.game/".
        String path = String.format(Environment.getExternalStorageDirectory().getPath()
                + "/Android/data/%s/files/keymaps/%s/", "com.daldevan.master", str);
        File file = new File(path);
        if (!file.exists()) {
            ConfigStore.createKeymapDir(str);
        }
        File file2 = new File(file, str2);
        File file3 = new File(file, "user.json");
        // A missing slot file triggers the same folder setup as a missing folder; whether that
        // creates str2 is up to ConfigStore.
        if (!file2.exists()) {
            ConfigStore.createKeymapDir(str);
        }
        if (file3.exists()) {
            // Move the current user.json aside before activating the selected file
            File file4 = new File(file, ConfigStore.newUserFileName(str));
            if (!file3.renameTo(file4)) {
                return false;
            }
        }
        return file2.renameTo(new File(file, "user.json"));
    }

    /**
     * Sets the log/.writeLog flag file through ConfigStore.setFlagFile; deleteWriteLogFlag removes
     * the same path.
     */
    public static void touchWriteLogFlag() {
        ConfigStore.setFlagFile(ConfigStore.getInstance().buildPath("log", ".writeLog"), true);
    }

    public static void deleteWriteLogFlag() {
        ConfigStore.deleteFile(ConfigStore.getInstance().buildPath("log", ".writeLog"));
    }

    /**
     * Returns the name that activateKeymap would give the displaced user.json for this package.
     */
    public static String buildUserFileName(String keymapName) {
        ConfigStore.getInstance().getClass();
        return ConfigStore.newUserFileName(keymapName);
    }

    /**
     * Builds a key that does not depend on id order: ids [12, 3, 7] are sorted to [3, 7, 12] and
     * joined as "3,7,12", so two entries holding the same ids in any order share a key.
     */
    public static String deviceIdsKey(DeviceValue deviceValue) {
        ArrayList arrayList = new ArrayList(deviceValue.eventHubDeviceIds);
        Collections.sort(arrayList);
        return (String) arrayList.stream().map(id -> String.valueOf(id)).collect(Collectors.joining(","));
    }

    /**
     * Reads keymaps/global.json with Gson and always returns a non-null GlobalConfig, saving
     * defaults back where noted below.
     */
    public static GlobalConfig loadGlobalConfig() {
        ConfigStore.getInstance().getClass();
        String format = String.format(Environment.getExternalStorageDirectory().getPath()
                + "/Android/data/%s/files/keymaps/global.json", "com.daldevan.master");
        File file = new File(format);
        // A missing file gets a default config saved and returned at once, skipping the
        // ensureDefaults step below.
        if (!file.exists()) {
            GlobalConfig globalConfig = new GlobalConfig();
            ConfigStore.saveGlobalConfig(globalConfig);
            return globalConfig;
        }
        String json = ConfigStore.readText(file);
        GlobalConfig globalConfig;
        // Null or empty text yields a default that is not saved here unless ensureDefaults reports
        // a change.
        if (json != null && !json.isEmpty()) {
            try {
                globalConfig = new Gson().fromJson(json, GlobalConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
                globalConfig = new GlobalConfig();
                ConfigStore.saveGlobalConfig(globalConfig);
            }
        } else {
            globalConfig = new GlobalConfig();
        }
        // Gson returns null for JSON content that is just null, so this guard keeps the result
        // non-null.
        if (globalConfig == null) {
            globalConfig = new GlobalConfig();
        }
        // ensureDefaults returning true means it changed the config, so the completed version is
        // written back.
        if (globalConfig.ensureDefaults()) {
            ConfigStore.saveGlobalConfig(globalConfig);
        }
        return globalConfig;
    }

    /**
     * Builds the singleton on first call: each path is
     * "<external>/Android/data/com.daldevan.master/files/<name>/", with a trailing slash. No
     * folders are created here; load does that.
     */
    public static KeymapFileStore getInstance() {
        if (instance == null) {
            KeymapFileStore keymapFileStore = new KeymapFileStore();
            String str = Environment.getExternalStorageDirectory().getPath() + "/Android/data/%s/files/%s/";
            keymapFileStore.keymapsDirPath = String.format(str, "com.daldevan.master", "keymaps");
            keymapFileStore.exeDirPath = String.format(str, "com.daldevan.master", "exe");
            keymapFileStore.installAppsDirPath = String.format(str, "com.daldevan.master", "installed_apps");
            keymapFileStore.devicesDirPath = String.format(str, "com.daldevan.master", "devices");
            keymapFileStore.logDirPath = String.format(str, "com.daldevan.master", "log");
            // File.getPath drops the trailing separator, so baseDir is the installed_apps path
            // without the final slash.
            keymapFileStore.baseDir = new File(keymapFileStore.installAppsDirPath).getPath();
            Logger2.debug("Directory keymapsDirPath: " + keymapFileStore.keymapsDirPath);
            Logger2.debug("Directory exeDirPath: " + keymapFileStore.exeDirPath);
            Logger2.debug("Directory installAppsDirPath: " + keymapFileStore.installAppsDirPath);
            Logger2.debug("Directory devicesDirPath: " + keymapFileStore.devicesDirPath);
            Logger2.debug("Directory logDirPath: " + keymapFileStore.logDirPath);
            instance = keymapFileStore;
        }
        return instance;
    }

    /**
     * Makes sure the package folder exists, then returns the same three slot names every time,
     * whether or not those files exist.
     */
    public static ArrayList listUserConfigs(String str) {
        ConfigStore.getInstance().getClass();
        String format = String.format(Environment.getExternalStorageDirectory().getPath()
                + "/Android/data/%s/files/keymaps/%s/", "com.daldevan.master", str);
        if (!new File(format).exists()) {
            ConfigStore.createKeymapDir(str);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add("user1.json");
        arrayList.add("user2.json");
        arrayList.add("user3.json");
        return arrayList;
    }

    /**
     * Writes the current app list to installed_apps/apps.json, then loads keymaps/apps.json,
     * removes the entries that AppListPredicate, built from the fresh list and 1, matches, and
     * saves the rest. The fresh list goes to dataThree and the pruned list to dataFour.
     */
    public void updateInstalledApps(Context context) {
        ArrayList arrayList = AppUtils.INSTANCE.getAppList(context);
        KeymapFileStore keymapFileStore = getInstance();
        keymapFileStore.getClass();
        ConfigStore configStore = ConfigStore.getInstance();
        configStore.getClass();
        ConfigStore.writeJson(new File(configStore.buildPath("installed_apps", "apps.json")), arrayList);
        List appList = keymapFileStore.loadAppList();
        appList.removeIf(new AppListPredicate(arrayList, 1));
        keymapFileStore.saveAppList(appList);
        LiveDataHolder.instance.dataThree.postValue(arrayList);
        LiveDataHolder.instance.dataFour.postValue(appList);
    }

    /**
     * Writes the config straight over the package's user.json, creating the folder first if
     * needed; unlike activateKeymap it does not move the old file aside. Returns writeJson's
     * result.
     */
    public boolean saveUserMapping(String str, MappingConfigData mappingConfigData) {
        String path = ConfigStore.getInstance().buildPath("keymaps", str);
        File file = new File(path);
        if (!file.exists()) {
            ConfigStore.createKeymapDir(str);
        }
        File file2 = new File(file, "user.json");
        return ConfigStore.writeJson(file2, mappingConfigData);
    }

    /**
     * Sets the .keepalive flag file at the path ConfigStore.buildPath gives for that single name.
     */
    public static void touchKeepAliveFlag() {
        ConfigStore.setFlagFile(ConfigStore.getInstance().buildPath(".keepalive"), true);
    }

    public static void touchUpdateCoreFlag() {
        ConfigStore.setFlagFile(ConfigStore.getInstance().buildPath(".updatecore"), true);
    }

    /**
     * If keymaps/apps.json is missing it is created holding "[]", so the read then gives an empty
     * list; an IOException during creation returns a new empty list instead.
     */
    public final List loadAppList() {
        File file = new File(this.keymapsDirPath + File.separator + "apps.json");
        if (!file.exists()) {
            try {
                file.createNewFile();
                FileWriter fileWriter = new FileWriter(file);
                fileWriter.write("[]");
                fileWriter.close();
            } catch (IOException e) {
                Log.e("K2AssetManager", "Error creating new apps file", e);
                return new ArrayList();
            }
        }
        return ConfigStore.getInstance().readJsonList(file);
    }

    /**
     * Overwrites the same keymaps/apps.json that loadAppList reads.
     */
    public final void saveAppList(List list) {
        File file = new File(this.keymapsDirPath + File.separator + "apps.json");
        ConfigStore.getInstance().getClass();
        ConfigStore.writeJson(file, list);
    }

    /**
     * Reads devices.json from the context's "devices" external files folder, cleans and sorts the
     * saved entries, then pairs each entry whose path does not contain "virtual" with a connected
     * InputDevice, wrapping matches in DeviceClassifier. A null folder returns an empty list
     * without posting; a missing file posts and returns an empty list; any Throwable is logged,
     * and the devices matched so far are still posted and returned.
     */
    public List<DeviceClassifier> loadInputDevices(Context context) {
        File externalFilesDir = context.getExternalFilesDir("devices");
        if (externalFilesDir == null) {
            Logger2.warn("External files directory is null.");
            return new ArrayList<>();
        }
        File file = new File(externalFilesDir, "devices.json");
        ArrayList<DeviceClassifier> devices = new ArrayList<>();
        try {
            if (!file.exists()) {
                LiveDataHolder.instance.dataTwo.postValue(devices);
                return devices;
            }
            try (FileInputStream fileInputStream = new FileInputStream(file);
                 InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8)) {
                Gson codec = new Gson();
                Type type = new TypeToken<List<DeviceValue>>() {
                }.getType();
                List arrayList2 = new ArrayList();
                try {
                    // On malformed JSON arrayList2 stays the empty list set above; Gson returns
                    // null for an empty file, which the size line counts as 0.
                    arrayList2 = (List) codec.fromJson(inputStreamReader, TypeToken.get(type));
                } catch (JsonSyntaxException e) {
                    Logger2.error("JSON parsing error: Invalid JSON format", e);
                }
                // Counted before cleaning so the drop can be logged: 5 parsed and 3 kept logs
                // "dropped 2/5".
                int size = arrayList2 == null ? 0 : arrayList2.size();
                List<DeviceValue> sanitizeLoadedList = DeviceValue.sanitizeLoadedList(arrayList2);
                if (sanitizeLoadedList.size() != size) {
                    Logger2.warn("loadInputDevices dropped " + (size - sanitizeLoadedList.size()) + "/" + size
                            + " invalid device entries");
                }
                // The result keeps this sorted order, because entries are matched and added one by
                // one in it.
                Collections.sort(sanitizeLoadedList, new IndexedComparator(5));
                // "input" is the value of Context.INPUT_SERVICE.
                InputManager inputManager = (InputManager) context.getSystemService("input");
                int[] inputDeviceIds = inputManager.getInputDeviceIds();
                if (inputDeviceIds == null) {
                    inputDeviceIds = new int[0];
                }
                // Connected devices grouped by descriptor
                HashMap hashMap2 = new HashMap();
                // Ids whose device is gone by lookup time come back null and are skipped.
                for (int i : inputDeviceIds) {
                    InputDevice inputDevice = inputManager.getInputDevice(i);
                    if (inputDevice != null) {
                        List list = (List) hashMap2.get(inputDevice.getDescriptor());
                        if (list != null) {
                            list.add(inputDevice);
                        } else {
                            ArrayList arrayList3 = new ArrayList();
                            arrayList3.add(inputDevice);
                            hashMap2.put(inputDevice.getDescriptor(), arrayList3);
                        }
                    }
                }
                // Saved descriptors grouped by their event hub id set
                HashMap hashMap3 = new HashMap();
                for (DeviceValue deviceValue : sanitizeLoadedList) {
                    // Entries with no event hub ids are left out because they cannot share a key;
                    // each key's list holds descriptors in sorted entry order, including the
                    // entry's own.
                    if (!deviceValue.eventHubDeviceIds.isEmpty()) {
                        ((List) hashMap3.computeIfAbsent(deviceIdsKey(deviceValue), key -> new ArrayList())).add(deviceValue.descriptor);
                    }
                }
                Iterator it2 = sanitizeLoadedList.iterator();
                while (it2.hasNext()) {
                    DeviceValue deviceValue2 = (DeviceValue) it2.next();
                    // The check ignores case, so "Virtual" paths are skipped too, and such entries
                    // are never in the result.
                    if (deviceValue2.path.toLowerCase(Locale.ROOT).contains("virtual")) {
                        continue;
                    }
                    InputDevice inputDevice2 = null;
                    // Match by descriptor; when several devices share it, prefer the one with the saved name
                    for (int i2 : inputDeviceIds) {
                        InputDevice inputDevice3 = inputManager.getInputDevice(i2);
                        if (inputDevice3 != null && inputDevice3.getDescriptor().equals(deviceValue2.descriptor)) {
                            List list2 = (List) hashMap2.get(inputDevice3.getDescriptor());
                            if (list2 != null) {
                                // With one device under the descriptor it is taken; with several,
                                // the first whose name equals showName wins, e.g. devices "Pad A"
                                // and "Pad B" with showName "Pad B" gives "Pad B", and with no
                                // name match the scanned device is used.
                                if (list2.size() != 1) {
                                    Iterator it3 = list2.iterator();
                                    while (true) {
                                        if (!it3.hasNext()) {
                                            break;
                                        }
                                        InputDevice inputDevice4 = (InputDevice) it3.next();
                                        if (Objects.equals(inputDevice4.getName(), deviceValue2.showName)) {
                                            inputDevice2 = inputDevice4;
                                            break;
                                        }
                                    }
                                } else {
                                    inputDevice2 = inputDevice3;
                                }
                            }
                            if (inputDevice2 == null) {
                                inputDevice2 = inputDevice3;
                            }
                            // Only the first connected id carrying the saved descriptor is
                            // examined.
                            break;
                        }
                    }
                    // Otherwise match by event hub id, or by the saved id when no event hub ids are stored
                    if (inputDevice2 == null) {
                        int length = inputDeviceIds.length;
                        int i3 = 0;
                        while (i3 < length) {
                            int i4 = inputDeviceIds[i3];
                            InputDevice inputDevice5 = inputManager.getInputDevice(i4);
                            if (inputDevice5 != null) {
                                // Event hub ids are checked first; the saved id is compared only
                                // when the entry stores no event hub ids.
                                if (deviceValue2.eventHubDeviceIds.contains(i4)) {
                                    inputDevice2 = inputDevice5;
                                    break;
                                } else if (deviceValue2.eventHubDeviceIds.isEmpty() && Integer.valueOf(i4).equals(deviceValue2.id)) {
                                    inputDevice2 = inputDevice5;
                                    break;
                                }
                            }
                            i3++;
                        }
                    }
                    // Entries with no event hub ids stop here; others try the fallback, and if
                    // that fails too the same message is logged a second time below.
                    if (inputDevice2 == null) {
                        StringBuilder sb = new StringBuilder("InputDevice is Null, ");
                        sb.append(deviceValue2.id);
                        sb.append(":");
                        sb.append(deviceValue2.showName);
                        Logger2.debug(sb.toString());
                        if (deviceValue2.eventHubDeviceIds.isEmpty()) {
                            continue;
                        }
                        // Fall back to another saved device with the same event hub ids
                        List descriptors = (List) hashMap3.get(deviceIdsKey(deviceValue2));
                        // This entry's own descriptor is in the list but already proved absent, so
                        // a hit comes from another saved entry with the same id key; the first
                        // listed descriptor found connected wins, so several entries can map to
                        // one InputDevice.
                        if (descriptors != null) {
                            Iterator it4 = descriptors.iterator();
                            fallback:
                            while (true) {
                                if (!it4.hasNext()) {
                                    break;
                                }
                                String str = (String) it4.next();
                                for (int i5 : inputDeviceIds) {
                                    InputDevice inputDevice6 = inputManager.getInputDevice(i5);
                                    if (inputDevice6 != null && Objects.equals(inputDevice6.getDescriptor(), str)) {
                                        Logger2.debug("InputDevice merged fallback, " + deviceValue2.id + ":" + deviceValue2.showName + " -> " + i5 + ":" + inputDevice6.getName());
                                        inputDevice2 = inputDevice6;
                                        break fallback;
                                    }
                                }
                            }
                        }
                    }
                    if (inputDevice2 == null) {
                        StringBuilder sb2 = new StringBuilder("InputDevice is Null, ");
                        sb2.append(deviceValue2.id);
                        sb2.append(":");
                        sb2.append(deviceValue2.showName);
                        Logger2.debug(sb2.toString());
                    } else {
                        // Each DeviceClassifier pairs the saved path and entry with the live
                        // device matched to it.
                        devices.add(new DeviceClassifier(deviceValue2.path, deviceValue2, inputDevice2));
                    }
                }
            }
        } catch (Throwable th5) {
            Logger2.error("Error managing device files", th5);
        }
        // Posted even after an error, so observers get the partial list.
        LiveDataHolder.instance.dataTwo.postValue(devices);
        return devices;
    }

    /**
     * Drops the built instance (after an app upgrade), so the next getInstance builds the paths
     * again. The files on disk stay.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Makes the data folders and brings global.json up to date (created, or completed with
     * defaults), before the engine bridge starts.
     */
    public static void load() {
        KeymapFileStore store = getInstance();
        for (String dir : new String[]{store.keymapsDirPath, store.exeDirPath, store.installAppsDirPath, store.devicesDirPath, store.logDirPath}) {
            File file = new File(dir);
            // Existing folders are skipped; a failed mkdirs is only logged and load goes on to
            // global.json.
            if (!file.exists() && !file.mkdirs()) {
                Logger2.warn("KeymapFileStore.load: cannot create " + dir);
            }
        }
        // Called for its side effect: global.json is created, or completed with defaults and
        // saved.
        loadGlobalConfig();
    }

    /** Read from global.json on every call, so each caller works on its own copy. */
    public static GlobalConfig getGlobalConfig() {
        return loadGlobalConfig();
    }

    /** Stores the config as the package's active user.json. */
    public static boolean saveConfig(String packageName, MappingConfigData mappingConfigData) {
        return getInstance().saveUserMapping(packageName, mappingConfigData);
    }

    /** Makes slot file fileName the package's active user.json (see activateKeymap). */
    public boolean selectMappingFile(String packageName, String fileName) {
        return activateKeymap(packageName, fileName);
    }
}
