/*
 * Lookup tables that turn enum ordinals into small consecutive case numbers for switch statements
 * over TriggerType, TapMode and ActionType. Each table is sized by the enum's values() array, so
 * any constant not listed keeps 0 and falls to a switch's default branch. Every assignment is
 * wrapped in a catch for NoSuchFieldError. A constant missing from the enum at runtime therefore
 * leaves only its own entry at 0 instead of failing class initialization. All the work happens
 * once, in the static initializer.
 */
package app.overlay;

import com.daldevan.base.mapping.TriggerType;
import com.daldevan.base.mapping.key.TapMode;

import action.ActionType;

public abstract class TriggerTapSwitchMaps {
    /**
     * Indexed by TriggerType ordinal: Sync maps to 1, Short to 2 and Long to 3.
     */
    public static final int[] $SwitchMap$com$daldevan$base$mapping$TriggerType;
    /**
     * Indexed by TapMode ordinal: Interval maps to 1, Single to 2, SingleOnDown to 3 and Long to
     * 4; any other mode reads 0.
     */
    public static final int[] $SwitchMap$com$daldevan$base$mapping$key$TapMode;

    static {
        // Indexing by ordinal rather than by position in the source means reordering the enum
        // still maps each constant to its own case number.
        int[] triggerTypes = new int[TriggerType.values().length];
        try {
            // Example: if Sync is the enum's first constant, triggerTypes[0] becomes 1, and a
            // switch on Sync then jumps to case 1.
            triggerTypes[TriggerType.Sync.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            triggerTypes[TriggerType.Short.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            triggerTypes[TriggerType.Long.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$daldevan$base$mapping$TriggerType = triggerTypes;
        int[] tapModes = new int[TapMode.values().length];
        try {
            tapModes[TapMode.Interval.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            tapModes[TapMode.Single.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            tapModes[TapMode.SingleOnDown.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            tapModes[TapMode.Long.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$daldevan$base$mapping$key$TapMode = tapModes;
        int[] actionTypes = new int[ActionType.values().length];
        try {
            actionTypes[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Each of these blocks reads ActionType.Tap before writing. If that constant is absent
            // at runtime, the read raises NoSuchFieldError and the write in that block is skipped.
            ActionType tap = ActionType.Tap;
            actionTypes[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[8] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[9] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[10] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[11] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[12] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[13] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[14] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[15] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[16] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[17] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[18] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[19] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[21] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[20] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[22] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[23] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[24] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[25] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[26] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[27] = 28;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[28] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionType tap = ActionType.Tap;
            actionTypes[29] = 30;
        } catch (NoSuchFieldError e) {
        }
    }
}
