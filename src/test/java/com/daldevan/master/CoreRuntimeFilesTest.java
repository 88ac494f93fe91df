package com.daldevan.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldevan.base.mapping.GlobalConfig;
import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.base.mapping.SceneData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.Tap;
import com.daldevan.base.utils.ConfigStorage;
import com.daldevan.base.utils.ConfigStore;
import com.daldevan.base.utils.FileHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The data layer on disk: a package's mapping slots and the global config. */
@RunWith(RobolectricTestRunner.class)
public class CoreRuntimeFilesTest {
    private static final String PKG = "com.example.game";

    @Before
    public void freshPaths() {
        // The stores keep paths from their first use; each test has its own storage folder.
        ConfigStore.instance = null;
        KeymapFileStore.reset();
        CoreRuntime.initialize();
    }

    private static MappingConfigData configWithTap(String key) {
        Tap tap = new Tap();
        tap.shortcut = new Shortcut(key, "");
        SceneData scene = new SceneData();
        scene.sceneName = "Fight";
        scene.mappings.add(tap);
        MappingConfigData config = new MappingConfigData();
        config.scenes.add(scene);
        return config;
    }

    private static String tapKey(MappingConfigData config) {
        return ((Tap) config.scenes.get(0).mappings.get(0)).shortcut.keyName;
    }

    @Test
    public void mappingSlotsSaveLoadAndSwitch() {
        CoreRuntime runtime = CoreRuntime.getInstance();
        assertFalse("a new package has no keymap folder yet", ConfigStore.isPackageInstalled(PKG));
        assertEquals("user1.json", runtime.userFileName(PKG));
        assertEquals(3, runtime.loadMappings(PKG).size());

        assertTrue(CoreSettings.saveMappingConfig(PKG, configWithTap("KEYCODE_F")));
        MappingConfigData loaded = FileHelper.readMappingConfig(PKG, "user.json");
        assertEquals("Fight", loaded.scenes.get(0).sceneName);
        assertEquals("KEYCODE_F", tapKey(loaded));

        // Slot 2 becomes the active user.json; the old one is kept as the freed slot 1.
        ConfigStore.writeJson(new File(ConfigStore.getInstance().buildPath("keymaps", PKG, "user2.json")),
                configWithTap("KEYCODE_G"));
        assertTrue(KeymapFileStore.getInstance().selectMappingFile(PKG, "user2.json"));
        assertEquals("user2.json", runtime.loadShare(PKG));
        assertEquals("KEYCODE_G", tapKey(ConfigStore.loadMappingConfig(PKG, "user.json")));
        assertEquals("KEYCODE_F", tapKey(ConfigStore.loadMappingConfig(PKG, "user1.json")));

        MappingConfigData empty = ConfigStore.loadMappingConfig(PKG, "user3.json");
        assertEquals("an empty slot still loads with a default scene", "Scene1", empty.scenes.get(0).sceneName);
    }

    @Test
    public void globalConfigIsSavedAndRepaired() throws Exception {
        GlobalConfig config = CoreRuntime.getGlobalConfig();
        assertFalse(config.hybridMode);
        config.hybridMode = true;
        config.globalToggleShortcut = new Shortcut("KEYCODE_F12", "");
        ConfigStorage.getInstance().saveGlobalConfig(config);
        GlobalConfig again = CoreSettings.getInstance().loadGlobalConfig();
        assertTrue(again.hybridMode);
        assertEquals("KEYCODE_F12", again.globalToggleShortcut.keyName);

        File file = new File(ConfigStore.getInstance().buildPath("keymaps", "global.json"));
        ConfigStore.writeFile(file, "{\"scrollSensitivity\": 9.0, \"hideK2erShortcut\": null}");
        GlobalConfig repaired = CoreRuntime.getSettings();
        assertEquals(GlobalConfig.SCROLL_SENSITIVITY_MAX, repaired.scrollSensitivity, 0f);
        assertTrue(ConfigStore.readFile(file).contains("\"hideK2erShortcut\":{"));

        ConfigStore.writeFile(file, "not json");
        assertFalse("an unreadable file is replaced by defaults", CoreRuntime.getGlobalConfig().hybridMode);
    }
}
