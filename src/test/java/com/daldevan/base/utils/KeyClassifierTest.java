package com.daldevan.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.daldevan.base.mapping.BindingPolicy;
import com.daldevan.base.mapping.BindingPolicy.Restriction;
import com.daldevan.base.mapping.Shortcut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Key names and codes, their bands, and what a shortcut made of them reads and restricts. */
@RunWith(RobolectricTestRunner.class)
public class KeyClassifierTest {
    @Test
    public void namesAndCodesMapBothWays() {
        assertEquals(KeyEvent.KEYCODE_W, KeyLabels.getKeyCode("KEYCODE_W"));
        assertEquals(1001001, KeyLabels.getKeyCode("BUTTON_PRIMARY"));
        assertEquals(3000042, KeyLabels.getKeyCode("U42"));
        assertEquals(-1, KeyLabels.getKeyCode("U0"));
        assertEquals(-1, KeyLabels.getKeyCode("nonsense"));
        assertEquals("KEYCODE_W", KeyLabels.INSTANCE.getKeyName(KeyEvent.KEYCODE_W));
        assertEquals("BUTTON_PRIMARY", KeyLabels.INSTANCE.getKeyName(1001001));
        assertEquals("U42", KeyNames.nameOf(3000042));
        assertEquals(KeyClassifier.NAME_UNKNOWN, KeyClassifier.nameOf(4000000));
    }

    @Test
    public void keysFallIntoTheirBands() {
        assertTrue(KeyClassifier.isMouseButtonKey("BUTTON_PRIMARY"));
        assertTrue(KeyClassifier.isMouseKey("BUTTON_PRIMARY"));
        assertFalse(KeyClassifier.isGamepadKey("BUTTON_PRIMARY"));
        assertTrue(KeyClassifier.isGamepadMotionKey("PAD_LEFT_STICK"));
        assertFalse(KeyClassifier.isGamepadButtonKey("PAD_LEFT_STICK"));
        assertTrue(KeyClassifier.isGamepadButtonKey("PAD_UP"));
        assertFalse(KeyClassifier.isCustomKey("KEYCODE_W"));
        assertFalse(KeyClassifier.isMouseKey(""));
        assertEquals(42, KeyClassifier.getCustomKeyIndex("U42"));

        assertTrue(new Shortcut("KEYCODE_W", "").willReadKeyEvent());
        assertTrue("unknown scan codes arrive as key events", new Shortcut("U42", "").willReadKeyEvent());
        assertFalse(new Shortcut("BUTTON_SECONDARY", "").willReadKeyEvent());
        assertTrue(new Shortcut("BUTTON_SECONDARY", "").isNativeMouseButton());
        assertFalse("sticks have no key down", new Shortcut("PAD_RIGHT_STICK", "").hasKeyDownEvent());
    }

    @Test
    public void restrictionsOfABinding() {
        assertEquals(Restriction.Empty, BindingPolicy.restriction(new Shortcut()));
        assertEquals(Restriction.Combination,
                BindingPolicy.restriction(new Shortcut("KEYCODE_W", "KEYCODE_SHIFT_LEFT")));
        assertEquals(Restriction.Continuous, BindingPolicy.restriction(new Shortcut("PAD_LEFT_STICK", "")));
        assertEquals(Restriction.LeftButton, BindingPolicy.restriction(new Shortcut("BUTTON_PRIMARY", "")));
        assertEquals(Restriction.None, BindingPolicy.restriction(new Shortcut("KEYCODE_W", "")));
        assertTrue(BindingPolicy.isBareWheel(new Shortcut("BUTTON_SCROLL_UP", "")));
    }

    @Test
    public void shortcutTextForms() {
        Shortcut combo = Shortcut.unserialize("KEYCODE_CTRL_LEFT+KEYCODE_W");
        assertEquals("KEYCODE_CTRL_LEFT", combo.modifier);
        assertEquals("KEYCODE_W", combo.keyName);
        assertEquals("KEYCODE_CTRL_LEFT+KEYCODE_W", combo.serialize());

        // Simultaneous keys are kept with the lower code first, whatever order they come in.
        Shortcut together = new Shortcut("KEYCODE_S", "KEYCODE_A", true);
        assertTrue(together.basicEquals(new Shortcut("KEYCODE_A", "KEYCODE_S", true)));
        assertEquals(together, Shortcut.unserialize(together.serialize()));
    }
}
