/*
 * Builds, once at class load, three int tables that map enum ordinals to dense case numbers
 * starting at 1. A switch over VipFeatureType, MappingType or MacroCommandType can then index a
 * table by ordinal and jump on the number it finds. The tables are static, shared and filled only
 * in the static block below. Any slot left unset stays 0, which matches no case and falls to the
 * default branch.
 */
package app.overlay2;

import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.key.cmd.MacroCommandType;
import com.daldevan.master.models.data.VipFeatureType;

// Ordinal lookup tables used by switch statements over these enums.
public abstract class KeyMapSwitchMaps {
    /**
     * The sixteen VipFeatureType constants named below get 1 through 16; for example, a switch on
     * MOBA reads this table at MOBA.ordinal() and gets 16.
     */
    public static final int[] $SwitchMap$com$daldevan$master$models$data$VipFeatureType;
    /**
     * The twenty-one MappingType constants named below get 1 through 21, with UNKNOWN last at 21;
     * for example, Moba reads back 9 wherever it sits in declaration order.
     */
    public static final int[] $SwitchMap$com$daldevan$base$mapping$MappingType;
    /**
     * The eight MacroCommandType constants get 1 through 8, from TapCommand at 1 to
     * VirtualMouseCommand at 8.
     */
    public static final int[] $SwitchMap$com$daldevan$base$mapping$key$cmd$MacroCommandType;

    static {
        // Sized from values().length so that every ordinal of the enum as loaded at run time has a
        // slot; constants this block does not name keep 0.
        int[] vipFeatureMap = new int[VipFeatureType.values().length];
        // Each write has its own try. A constant missing from the enum at run time then throws
        // NoSuchFieldError only for that entry; the error is swallowed and the other entries are
        // still filled, so class initialization does not fail.
        try {
            vipFeatureMap[VipFeatureType.AD_FREE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            vipFeatureMap[VipFeatureType.HYBRID_MODE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            vipFeatureMap[VipFeatureType.MULTI_SCENES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            vipFeatureMap[VipFeatureType.FREE_LOOK_STICK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            vipFeatureMap[VipFeatureType.FREE_LOOK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            vipFeatureMap[VipFeatureType.MOBA_CANCEL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            vipFeatureMap[VipFeatureType.MOBA_DPAD.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            vipFeatureMap[VipFeatureType.SWIPE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            vipFeatureMap[VipFeatureType.SIMPLE_SWIPE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            vipFeatureMap[VipFeatureType.ZOOM_IO.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            vipFeatureMap[VipFeatureType.FOUR_WAY_SWIPE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            vipFeatureMap[VipFeatureType.STICK_MOUSE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            vipFeatureMap[VipFeatureType.RECOIL.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            vipFeatureMap[VipFeatureType.MACRO.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            vipFeatureMap[VipFeatureType.MOBA_STICK.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            vipFeatureMap[VipFeatureType.MOBA.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$daldevan$master$models$data$VipFeatureType = vipFeatureMap;
        // Built the same way as the feature table: a fresh array sized to MappingType.values(),
        // then one guarded write per constant.
        int[] mappingTypeMap = new int[MappingType.values().length];
        try {
            // Case numbers follow the order of these writes, not the enum's declaration order, so
            // Tap is 1 here whatever its ordinal is.
            mappingTypeMap[MappingType.Tap.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.Aiming.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.FreeLook.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.DpadStick.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.CameraPanStick.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.StickMouse.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.Swipe.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.Recoil.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.Moba.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.MobaStick.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.MobaDpad.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.MobaCancel.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.Macro.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.FreeLookStick.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.ZoomIo.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.SimpleSwipe.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.FourWaySwipe.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.Dpad.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.RightButtonMove.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            mappingTypeMap[MappingType.Info.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        // UNKNOWN gets its own case number, 21, so a switch can tell it apart from constants with
        // no slot, which read 0.
        try {
            mappingTypeMap[MappingType.UNKNOWN.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$daldevan$base$mapping$MappingType = mappingTypeMap;
        // Same pattern for macro commands; a switch on DelayCommand, for instance, reads 2 from
        // its ordinal's slot.
        int[] macroCommandMap = new int[MacroCommandType.values().length];
        try {
            macroCommandMap[MacroCommandType.TapCommand.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            macroCommandMap[MacroCommandType.DelayCommand.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            macroCommandMap[MacroCommandType.AimingModeCommand.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            macroCommandMap[MacroCommandType.SwitchSceneCommand.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            macroCommandMap[MacroCommandType.ShortcutCommand.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            macroCommandMap[MacroCommandType.ResetCommand.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            macroCommandMap[MacroCommandType.RecoilCommand.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            macroCommandMap[MacroCommandType.VirtualMouseCommand.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // All three fields are set by the end of this block, before any switch can read them,
        // because the class is initialized before its first static field access.
        $SwitchMap$com$daldevan$base$mapping$key$cmd$MacroCommandType = macroCommandMap;
    }
}
