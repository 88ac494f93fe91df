package com.daldevan.base.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldevan.base.mapping.key.cmd.MacroCommandType;
import com.daldevan.base.mapping.key.cmd.TapCommand;

import org.junit.Test;

/** The tap step's validity rule and the position clamps it rests on. */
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
}
