/*
 * Lookup tables that convert VipFeatureType, MappingType and MacroCommandType ordinals into
 * consecutive case numbers used by switch statements. Each array is as long as the enum's values()
 * array and starts as all zeros, so constants not assigned here read 0 and go to a switch's
 * default. Every write sits in its own catch for NoSuchFieldError. A constant absent from the enum
 * at runtime leaves just its own slot at 0 while the rest of the table still loads. The three
 * tables are built once, in order, by the static initializer.
 */
package app.overlay;

import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.key.cmd.MacroCommandType;
import com.daldevan.master.models.data.VipFeatureType;

public abstract class VipSwitchMaps {
    /**
     * Indexed by VipFeatureType ordinal, holding case numbers 1 to 16 from AD_FREE through MOBA.
     */
    public static final int[] $SwitchMap$com$daldevan$master$models$data$VipFeatureType;
    /**
     * Indexed by MappingType ordinal, holding case numbers 1 to 21, with Info at 20 and UNKNOWN at
     * 21.
     */
    public static final int[] $SwitchMap$com$daldevan$base$mapping$MappingType;
    /**
     * Indexed by MacroCommandType ordinal, holding case numbers 1 to 8 from TapCommand through
     * VirtualMouseCommand.
     */
    public static final int[] $SwitchMap$com$daldevan$base$mapping$key$cmd$MacroCommandType;

    static {
        // A newly added VipFeatureType constant enlarges this array automatically but keeps 0
        // until it is given a number here.
        int[] vipFeatures = new int[VipFeatureType.values().length];
        try {
            // Example: if AD_FREE has ordinal 3, vipFeatures[3] = 1, and a switch on AD_FREE
            // selects case 1 wherever AD_FREE sits in the enum.
            vipFeatures[VipFeatureType.AD_FREE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            vipFeatures[VipFeatureType.HYBRID_MODE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            vipFeatures[VipFeatureType.MULTI_SCENES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            vipFeatures[VipFeatureType.FREE_LOOK_STICK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            vipFeatures[VipFeatureType.FREE_LOOK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            vipFeatures[VipFeatureType.MOBA_CANCEL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            vipFeatures[VipFeatureType.MOBA_DPAD.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            vipFeatures[VipFeatureType.SWIPE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            vipFeatures[VipFeatureType.SIMPLE_SWIPE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            vipFeatures[VipFeatureType.ZOOM_IO.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            vipFeatures[VipFeatureType.FOUR_WAY_SWIPE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            vipFeatures[VipFeatureType.STICK_MOUSE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            vipFeatures[VipFeatureType.RECOIL.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            vipFeatures[VipFeatureType.MACRO.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            vipFeatures[VipFeatureType.MOBA_STICK.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            vipFeatures[VipFeatureType.MOBA.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        // The table is assigned to its static field only after all sixteen writes, once per class
        // initialization.
        $SwitchMap$com$daldevan$master$models$data$VipFeatureType = vipFeatures;
        int[] mappingTypes = new int[MappingType.values().length];
        try {
            mappingTypes[MappingType.Tap.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.Aiming.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.FreeLook.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.DpadStick.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.CameraPanStick.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.StickMouse.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.Swipe.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.Recoil.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.Moba.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.MobaStick.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.MobaDpad.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.MobaCancel.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.Macro.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.FreeLookStick.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.ZoomIo.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.SimpleSwipe.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.FourWaySwipe.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.Dpad.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.RightButtonMove.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            mappingTypes[MappingType.Info.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            // UNKNOWN gets its own case number, 21, so a switch can tell it apart from a constant
            // that was never listed here and reads 0.
            mappingTypes[MappingType.UNKNOWN.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$daldevan$base$mapping$MappingType = mappingTypes;
        // Numbering restarts at 1 for each table, so a case number only has meaning against the
        // table it came from.
        int[] macroCommands = new int[MacroCommandType.values().length];
        try {
            macroCommands[MacroCommandType.TapCommand.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            macroCommands[MacroCommandType.DelayCommand.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            macroCommands[MacroCommandType.AimingModeCommand.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            macroCommands[MacroCommandType.SwitchSceneCommand.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            macroCommands[MacroCommandType.ShortcutCommand.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            macroCommands[MacroCommandType.ResetCommand.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            macroCommands[MacroCommandType.RecoilCommand.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            macroCommands[MacroCommandType.VirtualMouseCommand.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$daldevan$base$mapping$key$cmd$MacroCommandType = macroCommands;
    }
}
