package com.daldevan.base.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldevan.base.mapping.key.Dpad;
import com.daldevan.base.mapping.key.FourWaySwipe;
import com.daldevan.base.mapping.key.Macro;
import com.daldevan.base.mapping.key.RotationState;
import com.daldevan.base.mapping.key.Swipe;
import com.daldevan.base.mapping.key.Tap;
import com.daldevan.base.mapping.key.cmd.DelayCommand;
import com.daldevan.base.mapping.key.cmd.PathPosition;
import com.daldevan.base.mapping.key.cmd.ShortcutAction;
import com.daldevan.base.mapping.key.cmd.ShortcutCommand;
import com.daldevan.base.mapping.key.cmd.TapCommand;
import com.daldevan.base.utils.JsonUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each key type's own check, the version gates, the VIP bits and the JSON form of a config. */
@RunWith(RobolectricTestRunner.class)
public class MappingModelTest {
    private static Shortcut key(String name) {
        return new Shortcut(name, "");
    }

    private static Dpad dpad(String up, String down, String left, String right) {
        Dpad dpad = new Dpad();
        dpad.up = key(up);
        dpad.down = key(down);
        dpad.left = key(left);
        dpad.right = key(right);
        return dpad;
    }

    @Test
    public void keyTypesCheckTheirOwnKeys() {
        Dpad dpad = dpad("KEYCODE_W", "KEYCODE_S", "KEYCODE_A", "KEYCODE_D");
        assertTrue(dpad.updateShortcuts());
        assertEquals("KEYCODE_A", dpad.shortcuts.get(1).keyName);
        dpad.enableRadiusChange = true;
        assertFalse("radius change on needs its own key", dpad.updateShortcuts());
        dpad.down = new Shortcut();
        dpad.enableRadiusChange = false;
        assertFalse(dpad.updateShortcuts());
        assertFalse(dpad("KEYCODE_W", "KEYCODE_S", "KEYCODE_A", "KEYCODE_D").isGamepadDpad());
        assertTrue(dpad("PAD_UP", "PAD_DOWN", "PAD_LEFT", "PAD_RIGHT").isGamepadDpad());

        FourWaySwipe swipe = new FourWaySwipe();
        swipe.upLeft = key("KEYCODE_Q");
        swipe.duration = 20;
        assertFalse("diagonals count only in eight-way mode", swipe.updateShortcuts());
        assertNull(swipe.upLeft);
        assertEquals(50, swipe.duration);

        Swipe path = new Swipe();
        path.path.add(new PathPosition(new PositionData(10f, 10f), 0));
        assertFalse("a path needs two points", path.check());
        path.path.add(new PathPosition(new PositionData(30f, 10f), -1));
        assertFalse(path.check());
        path.path.get(1).delay = 40;
        assertTrue(path.check());
        assertEquals(10f, path.position.x, 0f);

        Tap tap = new Tap();
        tap.shortcut = key("KEYCODE_F");
        tap.modeSwitchShortcut = key("KEYCODE_G");
        assertTrue(tap.updateShortcuts());
        assertEquals(1, tap.shortcuts.size());
        tap.isMultiProfile = true;
        assertTrue(tap.updateShortcuts());
        assertEquals(2, tap.shortcuts.size());
        assertEquals("a legacy tap gets its first profile", 1, tap.profiles.size());
    }

    @Test
    public void versionGatesFollowTheFeaturesUsed() {
        Tap tap = new Tap();
        assertEquals("0.3.140", tap.getMinVersion());
        tap.isMultiProfile = true;
        assertEquals(MappingData.MIN_VERSION_ACTIVE_MODE, tap.getMinVersion());
        assertEquals("0.3.881", new Dpad().getMinVersion());
        assertEquals("0.3.860", new Macro().getMinVersion());
        assertEquals("0.3.130", new SceneData().getMinVersion());
    }

    @Test
    public void macrosAndMobaCountPerSceneForVip() {
        SceneData first = new SceneData();
        first.mappings.add(new Macro());
        SceneData second = new SceneData();
        second.mappings.add(new Macro());
        MappingConfigData config = new MappingConfigData();
        config.scenes.add(first);
        config.scenes.add(second);
        assertEquals(VipFeatures.BIT_MULTI_SCENES, VipFeatures.of(config));
        second.mappings.add(new Macro());
        second.mappings.add(new FourWaySwipe());
        assertEquals(VipFeatures.BIT_MULTI_SCENES | VipFeatures.BIT_MACRO | VipFeatures.BIT_FOUR_WAY_SWIPE,
                VipFeatures.of(config));
    }

    @Test
    public void wholeConfigRoundTripsThroughTheModelSerializers() {
        Tap tap = new Tap();
        tap.shortcut = key("KEYCODE_F");
        tap.isMultiProfile = true;
        Macro macro = new Macro();
        macro.shortcut = new Shortcut("KEYCODE_E", "KEYCODE_SHIFT_LEFT");
        RotationState state = new RotationState("State 1");
        state.keyDownCommands.add(new TapCommand(new PositionData(12f, 34f)));
        state.keyDownCommands.add(new DelayCommand(250));
        state.keyUpCommands.add(new ShortcutCommand(key("KEYCODE_R"), ShortcutAction.Down));
        macro.states.add(state);
        SceneData scene = new SceneData();
        scene.sceneName = "Scene1";
        scene.mappings.add(tap);
        scene.mappings.add(dpad("KEYCODE_W", "KEYCODE_S", "KEYCODE_A", "KEYCODE_D"));
        scene.mappings.add(macro);
        MappingConfigData config = new MappingConfigData();
        config.deviceType = DeviceType.KeyboardMouse;
        config.scenes.add(scene);

        Gson gson = JsonUtils.instance.converter;
        String json = gson.toJson(config);
        assertTrue(json.contains("\"mappingType\":\"Dpad\""));
        assertTrue(json.contains("\"commandType\":\"DelayCommand\""));

        MappingConfigData back = gson.fromJson(json, MappingConfigData.class);
        assertEquals(DeviceType.KeyboardMouse, back.deviceType);
        SceneData backScene = back.scenes.get(0);
        assertTrue(((Tap) backScene.mappings.get(0)).isMultiProfile);
        assertEquals("KEYCODE_D", ((Dpad) backScene.mappings.get(1)).right.keyName);
        Macro backMacro = (Macro) backScene.mappings.get(2);
        assertEquals("KEYCODE_SHIFT_LEFT", backMacro.shortcut.modifier);
        RotationState backState = backMacro.states.get(0);
        assertEquals(34f, ((TapCommand) backState.keyDownCommands.get(0)).position.y, 0f);
        assertEquals(250, ((DelayCommand) backState.keyDownCommands.get(1)).delay);
        ShortcutCommand backStep = (ShortcutCommand) backState.keyUpCommands.get(0);
        assertEquals(ShortcutAction.Down, backStep.action);
        assertEquals("KEYCODE_R", backStep.shortcut.keyName);
        assertNull(backMacro.check());
    }
}
