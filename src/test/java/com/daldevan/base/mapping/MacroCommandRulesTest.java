package com.daldevan.base.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.daldevan.base.mapping.key.Macro;
import com.daldevan.base.mapping.key.cmd.DelayCommand;
import com.daldevan.base.mapping.key.cmd.MacroCommandType;
import com.daldevan.base.mapping.key.cmd.ShortcutCommand;
import com.daldevan.base.mapping.key.cmd.TapCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The macro steps' validity rules and the position clamps they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MacroCommandRulesTest {
    @Test
    public void tapCommandNeedsAPlacedPosition() {
        TapCommand unset = new TapCommand();
        assertEquals(MacroCommandType.TapCommand, unset.commandType);
        assertEquals(50, unset.duration);
        assertFalse("the default position lies outside the screen", unset.check());
        assertTrue(new TapCommand(new PositionData(10f, 90f)).check());
        assertFalse(new TapCommand(null).check());
    }

    @Test
    public void clampPositionCopiesWhileClampMutates() {
        PositionData p = new PositionData(120f, -5f);
        PositionData copy = PositionData.clampPosition(p);
        assertEquals(100f, copy.x, 0f);
        assertEquals(0f, copy.y, 0f);
        assertEquals(120f, p.x, 0f);
        assertEquals(p, p.clamp());
        assertEquals(100f, p.x, 0f);
        assertEquals(0f, p.y, 0f);
    }

    @Test
    public void macroCheckMovesLegacyStepsIntoAStateAndRejectsItsOwnTrigger() {
        Macro macro = new Macro();
        macro.shortcut = new Shortcut("KEYCODE_Q", "");
        DelayCommand delay = new DelayCommand(5);
        macro.keyDownCommands.add(new TapCommand(new PositionData(20f, 30f)));
        macro.keyDownCommands.add(delay);

        assertNull(macro.check());
        assertEquals(1, macro.states.size());
        assertEquals(2, macro.states.get(0).keyDownCommands.size());
        assertTrue(macro.keyDownCommands.isEmpty());
        assertEquals("a too short delay is raised, not rejected", 10, delay.delay);

        assertTrue(macro.updateShortcuts());
        assertEquals("the macro sits on its first tap", 20f, macro.position.x, 0f);

        ShortcutCommand firesItself = new ShortcutCommand(new Shortcut("KEYCODE_Q", ""));
        macro.states.get(0).loopCommands.add(firesItself);
        assertSame(firesItself, macro.check());
        macro.states.get(0).loopCommands.set(0, new ShortcutCommand(new Shortcut()));
        assertNotNull("an empty shortcut step fails", macro.check());
    }
}
