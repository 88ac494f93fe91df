/*
 * Reads and writes the app's JSON files under its folder on external storage: installed-app lists,
 * per-package keymap files and a global config. A lazily created shared instance supplies baseDir
 * and buildPath, while the static methods build the same prefix into their own paths. Each
 * package's keymap folder holds an active user.json plus slot files user1..user3; ensureKeymapDir
 * renames one slot into user.json, and getActiveFileName reports the slot name that is missing.
 * readFile and writeFile handle their own IOExceptions, so the loaders fall back to empty lists or
 * a default single-scene config instead of throwing. The block at the end exposes the same
 * operations under other names.
 */
package com.daldevan.base.utils;

import android.os.Environment;

import com.google.gson.reflect.TypeToken;
import com.daldevan.base.model.AppValue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import logging.Logger2;

import sorting.AppSortComparator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfigStore {
    /**
     * Set once by getInstance; code that reads this field directly sees null until getInstance has
     * run.
     */
    public static ConfigStore instance;
    /**
     * Root that buildPath joins onto; the static methods rebuild this prefix themselves because
     * they run without an instance.
     */
    public final String baseDir = String.format(Environment.getExternalStorageDirectory().getPath() + "/Android/data/%s/files", "com.daldevan.master");

    /**
     * Not public, so callers outside the package and its subclasses obtain the store through
     * getInstance.
     */
    protected ConfigStore() {
    }

    /**
     * Returns whether the package's keymap folder existed before the call, and leaves user.json in
     * place with one slot name missing. Example for a fresh package: the folder and user1..user3
     * are written as {}, then user1.json is renamed to user.json, which leaves user.json,
     * user2.json and user3.json, so getActiveFileName later answers user1.json.
     */
    public static boolean ensureKeymapDir(String pkgName) {
        String dirPath = String.format(Environment.getExternalStorageDirectory().getPath() + "/Android/data/%s/files/keymaps/%s/", "com.daldevan.master", pkgName);
        File dir = new File(dirPath);
        File activeFile = new File(dir, "user.json");
        File slot1File = new File(dir, "user1.json");
        File slot2File = new File(dir, "user2.json");
        File slot3File = new File(dir, "user3.json");
        // Read before mkdirs so the return value reports the state prior to this call.
        boolean existed = dir.exists();
        if (!existed) {
            dir.mkdirs();
            writeFile(slot1File, "{}");
            writeFile(slot2File, "{}");
            writeFile(slot3File, "{}");
        }
        // Runs on every call, not only when the folder is created; makeAccessible is static, so
        // getInstance() here only serves as the receiver.
        getInstance().makeAccessible(dir);
        // The first slot present is moved into user.json, so its name stops existing; that missing
        // name is how getActiveFileName tells which slot is active.
        if (!activeFile.exists()) {
            if (slot1File.exists()) {
                slot1File.renameTo(activeFile);
            } else if (slot2File.exists()) {
                slot2File.renameTo(activeFile);
            } else if (slot3File.exists()) {
                slot3File.renameTo(activeFile);
            } else {
                // No slot to promote: user.json starts empty and user1.json stays absent, which
                // marks slot 1 as active.
                writeFile(activeFile, "{}");
                writeFile(slot2File, "{}");
                writeFile(slot3File, "{}");
            }
        } else if (!slot1File.exists() && !slot2File.exists() && !slot3File.exists()) {
            writeFile(slot2File, "{}");
            writeFile(slot3File, "{}");
        }
        return existed;
    }

    /**
     * Grants read and write to everyone (ownerOnly false); directories also get execute so they
     * can be entered. The boolean results are not checked.
     */
    public static void makeAccessible(File directory) {
        directory.setReadable(true, false);
        directory.setWritable(true, false);
        if (directory.isDirectory()) {
            directory.setExecutable(true, false);
        }
    }

    /**
     * Creates an empty file only when none exists and never truncates an existing one. With
     * verbose false nothing is logged, failures included.
     */
    public static void createFile(String path, boolean verbose) {
        File file = new File(path);
        try {
            if (!file.exists()) {
                boolean created = file.createNewFile();
                if (verbose) {
                    if (created) {
                        Logger2.info(file.getName() + " file created successfully");
                        file.setReadable(true, false);
                        file.setWritable(true, false);
                    } else {
                        Logger2.info("Failed to create " + file.getName() + " file");
                    }
                }
            } else if (verbose) {
                Logger2.info(file.getName() + " file already exists");
            }
        } catch (IOException e) {
            if (verbose) {
                Logger2.info("Error creating " + file.getName() + " file: " + e);
            }
        }
    }

    /**
     * A missing file is skipped without a log line; for an existing file the log says whether
     * delete succeeded.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            boolean deleted = file.delete();
            if (deleted) {
                Logger2.info(file.getName() + " file deleted successfully.");
            } else {
                Logger2.info("Failed to delete " + file.getName() + " file.");
            }
        }
    }

    /**
     * Returns the first slot name whose file is absent, which after ensureKeymapDir is the slot
     * user.json was renamed from. Example: user1.json absent with user2.json and user3.json
     * present gives user1.json; when all three exist the result also falls back to user1.json.
     */
    public static String getActiveFileName(String pkgName) {
        String dirPath = String.format(Environment.getExternalStorageDirectory().getPath() + "/Android/data/%s/files/keymaps/%s/", "com.daldevan.master", pkgName);
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // A missing folder is created and seeded first, so a fresh package answers user1.json.
            ensureKeymapDir(pkgName);
        }
        File slot1File = new File(dir, "user1.json");
        File slot2File = new File(dir, "user2.json");
        File slot3File = new File(dir, "user3.json");
        if (!slot1File.exists()) {
            return "user1.json";
        }
        if (!slot2File.exists()) {
            return "user2.json";
        }
        if (!slot3File.exists()) {
            return "user3.json";
        }
        return "user1.json";
    }

    /**
     * Double-checked: the lock is taken only while instance is null, and the inner check stops two
     * threads that both saw null from each creating a store.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    /**
     * Reads baseDir/installed_apps/apps.json. A missing file, empty content or malformed JSON
     * gives an empty list; a parsed list is sorted in place with AppSortComparator(1) before it is
     * returned.
     */
    public List<AppValue> loadInstalledApps() {
        File file = new File(buildPath("installed_apps", "apps.json"));
        if (!file.exists()) {
            Logger2.info("Apps file does not exist.");
            return new ArrayList();
        }
        List<AppValue> apps = (List) readJson(file, new AppListTypeToken(this).getType(), new ArrayList());
        // readJson returns null when the file holds the JSON literal null, so both the sort and
        // the return guard against it.
        if (apps != null) {
            Collections.sort(apps, new AppSortComparator(1));
        }
        return apps != null ? apps : new ArrayList<>();
    }

    /**
     * No existence check here: for a missing file readFile prints the FileNotFoundException and
     * returns an empty string, which readJson turns into the empty default list.
     */
    public List<AppValue> loadAppValues(File file) {
        return (List) readJson(file, new AppValueListTypeToken(this).getType(), new ArrayList());
    }

    /**
     * Loads keymaps/<pkgName>/<keymapFileName> into a MappingConfigData and never returns null. An
     * absent file is seeded with {} and parsed as such; empty, null or unparsable content falls
     * back to a fresh config, and each result whose scene list is empty gets one default scene
     * named Scene1.
     */
    public static com.daldevan.base.mapping.MappingConfigData loadMappingConfig(String pkgName, String keymapFileName) {
        // An empty object is parsed when no file content could be read
        String fileContent = "{}";
        // Empty names skip all file access, so the {} default is parsed instead.
        if (!pkgName.isEmpty() && !keymapFileName.isEmpty()) {
            String filePath = String.format(Environment.getExternalStorageDirectory().getPath() + "/Android/data/%s/files/keymaps/%s/%s", "com.daldevan.master", pkgName, keymapFileName);
            File file = new File(filePath);
            File parentDir = file.getParentFile();
            // The folder is made on demand so that the seed write below has a place to land.
            if (parentDir.exists() || parentDir.mkdirs()) {
                makeAccessible(parentDir);
                if (file.exists()) {
                    try {
                        // readFile handles its own IOException and returns whatever it read,
                        // possibly an empty string, which the check below turns into the default.
                        fileContent = readFile(file);
                    } catch (Exception e) {
                        Logger2.error("loadMappingFile: read failed, path=" + filePath, e);
                    }
                } else {
                    Logger2.warn("loadMappingFile: file missing, seeding empty config, path=" + filePath);
                    try {
                        writeFile(file, "{}");
                    } catch (Exception e2) {
                        Logger2.error("loadMappingFile: seed write failed, path=" + filePath, e2);
                    }
                }
            } else {
                Logger2.warn("loadMappingFile: mkdirs failed, path=" + filePath);
            }
        }
        // Reached for an empty file or a failed read; the {} default never takes this branch.
        if (fileContent == null || fileContent.isEmpty()) {
            Logger2.warn("getMappingConfigDataFromFile: empty content, falling back to default package=" + pkgName + ", file=" + keymapFileName);
            com.daldevan.base.mapping.MappingConfigData configData = new com.daldevan.base.mapping.MappingConfigData();
            if (configData.scenes.isEmpty()) {
                com.daldevan.base.mapping.SceneData scene = new com.daldevan.base.mapping.SceneData();
                scene.sceneName = "Scene1";
                scene.isDefault = true;
                configData.scenes.add(scene);
            }
            return configData;
        }
        try {
            // The registered adapters take over conversion of every MappingData and MacroCommand
            // value anywhere in the parsed tree.
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(com.daldevan.base.mapping.MappingData.class, new com.daldevan.base.mapping.MappingSerializer());
            builder.registerTypeAdapter(com.daldevan.base.mapping.key.cmd.MacroCommand.class, new com.daldevan.base.mapping.key.cmd.MacroCommandSerializer());
            com.daldevan.base.mapping.MappingConfigData parsedConfig = (com.daldevan.base.mapping.MappingConfigData) builder.create().fromJson(fileContent, com.daldevan.base.mapping.MappingConfigData.class);
            // fromJson returns null when the content is the JSON literal null.
            if (parsedConfig == null) {
                Logger2.warn("getMappingConfigDataFromFile: parsed null, falling back to default package=" + pkgName + ", file=" + keymapFileName + ", length=" + fileContent.length());
                com.daldevan.base.mapping.MappingConfigData configData2 = new com.daldevan.base.mapping.MappingConfigData();
                if (configData2.scenes.isEmpty()) {
                    com.daldevan.base.mapping.SceneData scene2 = new com.daldevan.base.mapping.SceneData();
                    scene2.sceneName = "Scene1";
                    scene2.isDefault = true;
                    configData2.scenes.add(scene2);
                }
                return configData2;
            }
            // The totals only feed the log line. Example: two scenes with 3 and 1 mappings, each
            // mapping holding 2 shortcuts, log mappings=4 and shortcuts=8.
            int totalMappings = 0;
            int totalShortcuts = 0;
            for (com.daldevan.base.mapping.SceneData scene3 : parsedConfig.scenes) {
                totalMappings += scene3.mappings.size();
                for (com.daldevan.base.mapping.MappingData mapping : scene3.mappings) {
                    totalShortcuts += mapping.shortcuts.size();
                }
            }
            Logger2.info("getMappingConfigDataFromFile: package=" + pkgName + ", file=" + keymapFileName + ", length=" + fileContent.length() + ", scenes=" + parsedConfig.scenes.size() + ", mappings=" + totalMappings + ", shortcuts=" + totalShortcuts);
            // A parsed config with no scenes gets the same Scene1 default as the fallback paths.
            if (parsedConfig.scenes.isEmpty()) {
                com.daldevan.base.mapping.SceneData scene4 = new com.daldevan.base.mapping.SceneData();
                scene4.sceneName = "Scene1";
                scene4.isDefault = true;
                parsedConfig.scenes.add(scene4);
            }
            return parsedConfig;
        } catch (Exception e4) {
            Logger2.error("getMappingConfigDataFromFile: MappingDeserializer error", e4);
            com.daldevan.base.mapping.MappingConfigData configData3 = new com.daldevan.base.mapping.MappingConfigData();
            if (configData3.scenes.isEmpty()) {
                com.daldevan.base.mapping.SceneData scene5 = new com.daldevan.base.mapping.SceneData();
                scene5.sceneName = "Scene1";
                scene5.isDefault = true;
                configData3.scenes.add(scene5);
            }
            return configData3;
        }
    }

    /**
     * Writes compact JSON to keymaps/global.json. true only means the keymaps folder exists: an
     * IOException during the write is printed inside writeFile, and the method still returns true.
     */
    public static boolean saveGlobalConfig(com.daldevan.base.mapping.GlobalConfig globalConfig) {
        String globalPath = String.format(Environment.getExternalStorageDirectory().getPath() + "/Android/data/%s/files/keymaps/global.json", "com.daldevan.master");
        File file = new File(globalPath);
        File parentDir = file.getParentFile();
        if (parentDir.exists() || parentDir.mkdirs()) {
            makeAccessible(parentDir);
            writeFile(file, new Gson().toJson(globalConfig));
            return true;
        }
        return false;
    }

    /**
     * Lines are joined without separators, so line breaks in the file are dropped, which JSON
     * parsing tolerates. On any IOException, a missing file included, the trace is printed and the
     * text read so far is returned, often an empty string.
     */
    public static String readFile(File file) {
        StringBuilder content = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            try {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    content.append(line);
                }
                reader.close();
            } catch (Throwable th) {
                try {
                    reader.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    /**
     * Returns the given defaultValue instance on empty content or a JsonSyntaxException. Any other
     * exception reaches the caller.
     */
    public static Object readJson(File file, Type type, ArrayList defaultValue) {
        String content = readFile(file);
        Gson gson = new Gson();
        // readFile never returns null, so in practice the empty check is what catches missing or
        // unreadable files.
        if (content == null || content.isEmpty()) {
            return defaultValue;
        }
        try {
            // Wrapping the Type in a TypeToken lets Gson build the generic list, for example
            // List<AppValue> from the token classes.
            TypeToken<?> typeToken = TypeToken.get(type);
            return gson.fromJson(new StringReader(content), typeToken);
        } catch (JsonSyntaxException e) {
            Logger2.error("Error parsing JSON: " + content, e);
            return defaultValue;
        }
    }

    /**
     * Pretty-printed, unlike saveGlobalConfig. Returns false only when serialization or writeFile
     * throws an unchecked exception; write IOExceptions are handled inside writeFile and still
     * give true.
     */
    public static boolean writeJson(File file, Object data) {
        try {
            GsonBuilder builder = new GsonBuilder();
            builder.setPrettyPrinting();
            writeFile(file, builder.create().toJson(data));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates or truncates the file, writes UTF-8 text and opens it to everyone before closing.
     * The parent folder must already exist; otherwise the FileNotFoundException is only printed
     * and nothing is written, and the caller gets no signal.
     */
    public static void writeFile(File file, String content) {
        try {
            FileOutputStream fileOutput = new FileOutputStream(file);
            try {
                OutputStreamWriter writer = new OutputStreamWriter(fileOutput, StandardCharsets.UTF_8);
                try {
                    writer.write(content);
                    file.setReadable(true, false);
                    file.setWritable(true, false);
                    // Closing the writer flushes its buffer into fileOutput; the close of
                    // fileOutput that follows then has no further effect.
                    writer.close();
                    fileOutput.close();
                } catch (Throwable th) {
                    try {
                        writer.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            } catch (Throwable th3) {
                try {
                    fileOutput.close();
                } catch (Throwable th4) {
                    th3.addSuppressed(th4);
                }
                throw th3;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a slash before each segment. Example: buildPath("installed_apps", "apps.json") gives
     * baseDir + "/installed_apps/apps.json", and no segments gives baseDir itself. Segments are
     * not checked, so one that contains slashes adds several levels.
     */
    public final String buildPath(String... segments) {
        StringBuilder sb = new StringBuilder(this.baseDir);
        for (String p : segments) {
            sb.append("/").append(p);
        }
        return sb.toString();
    }

    // Other names the callers use for the operations above (FileHelper, FileUtils and
    // ConfigStorage are this class under those names).

    /** The shared store, whose paths resolve under baseDir. */
    public static ConfigStore instance() {
        return getInstance();
    }

    /**
     * Returns the store, not a folder path; use baseDir or buildPath to get the path.
     */
    public static ConfigStore getBaseDir() {
        return getInstance();
    }

    public static ConfigStore getDataDir() {
        return getInstance();
    }

    public static ConfigStore getStorage() {
        return getInstance();
    }

    /**
     * Single-segment buildPath; a name such as keymaps/global.json still resolves as nested
     * folders.
     */
    public final String resolve(String name) {
        return buildPath(name);
    }

    public final String fileFor(String name) {
        return buildPath(name);
    }

    public final String file(String name) {
        return buildPath(name);
    }

    /** Ensures the package's keymap folder and slot files; true if the folder was already there. */
    public static boolean createKeymapDir(String pkgName) {
        return ensureKeymapDir(pkgName);
    }

    /**
     * Has the same side effects as ensureKeymapDir, including renaming a slot into user.json.
     */
    public static boolean prepare(String pkgName) {
        return ensureKeymapDir(pkgName);
    }

    public static boolean preparePackage(String pkgName) {
        return ensureKeymapDir(pkgName);
    }

    public static boolean ensureAppDir(String pkgName) {
        return ensureKeymapDir(pkgName);
    }

    /** True when the package already had a keymap folder; a first call creates it and says false. */
    public static boolean isPackageInstalled(String pkgName) {
        return ensureKeymapDir(pkgName);
    }

    /** Flag files (.keepalive, .updatecore, log/.writeLog, ...) only need to exist. */
    public static void setFlagFile(String path, boolean verbose) {
        createFile(path, verbose);
    }

    public static void setFlag(String path, boolean verbose) {
        createFile(path, verbose);
    }

    public static void setMarker(String path, boolean verbose) {
        createFile(path, verbose);
    }

    /**
     * Never logs, even when creation fails.
     */
    public static void ensureExists(String path) {
        createFile(path, false);
    }

    /**
     * Logs the outcome whenever the file existed.
     */
    public static void delete(String path) {
        deleteFile(path);
    }

    /** Quiet unless verbose, like createFile. */
    public static void deleteFile(String path, boolean verbose) {
        if (verbose) {
            deleteFile(path);
        } else {
            // The result is ignored, so a missing or undeletable file passes silently.
            new File(path).delete();
        }
    }

    /** Name of the slot the active user.json stands for (see getActiveFileName). */
    public static String newUserFileName(String pkgName) {
        return getActiveFileName(pkgName);
    }

    public static String readText(File file) {
        return readFile(file);
    }

    /**
     * A missing file gives an empty list rather than an exception, as in loadAppValues.
     */
    public List<AppValue> readJsonList(File file) {
        return loadAppValues(file);
    }

    /**
     * Returns the sorted list read from installed_apps/apps.json.
     */
    public List<AppValue> getSavedApps() {
        return loadInstalledApps();
    }

    public static com.daldevan.base.mapping.MappingConfigData loadConfig(String pkgName, String keymapFileName) {
        return loadMappingConfig(pkgName, keymapFileName);
    }

    public static com.daldevan.base.mapping.MappingConfigData readMappingConfig(String pkgName, String keymapFileName) {
        return loadMappingConfig(pkgName, keymapFileName);
    }

    /**
     * Instance form of the static loader; the receiver plays no part in the result.
     */
    public com.daldevan.base.mapping.MappingConfigData loadMapping(String pkgName, String keymapFileName) {
        return loadMappingConfig(pkgName, keymapFileName);
    }

    public com.daldevan.base.mapping.MappingConfigData readMapping(String pkgName, String keymapFileName) {
        return loadMappingConfig(pkgName, keymapFileName);
    }

    public com.daldevan.base.mapping.MappingConfigData loadSceneFile(String pkgName, String keymapFileName) {
        return loadMappingConfig(pkgName, keymapFileName);
    }

    /** Saves the global config before it is applied; false means keymaps/ could not be made. */
    public static boolean isConfigValid(com.daldevan.base.mapping.GlobalConfig globalConfig) {
        return saveGlobalConfig(globalConfig);
    }

    /**
     * Every call rewrites global.json whenever the keymaps folder can be made.
     */
    public static boolean canLaunch(com.daldevan.base.mapping.GlobalConfig globalConfig) {
        return saveGlobalConfig(globalConfig);
    }
}
