/*
 * Holds lookup tables that turn enum ordinals into small case numbers for switch statements on
 * TriggerType and TapMode. Each table has one slot per enum constant; listed constants get numbers
 * from 1 upward and every other slot stays 0. Each store sits in its own try block catching
 * NoSuchFieldError, so if a constant is missing from the enum at run time, only its slot stays 0
 * and class initialization still finishes. A third table, for MappingItemType, is filled by fixed
 * index rather than by ordinal.
 */
package app.overlay2;

import com.daldevan.base.mapping.TriggerType;
import com.daldevan.base.mapping.key.TapMode;

import app.mapping.scene.MappingItemType;

public abstract class TriggerSwitchMaps {
    /**
     * Example: the slot at TriggerType.Short.ordinal() holds 2, so a switch using this table
     * reaches its second case for Short, whatever Short's actual ordinal is.
     */
    public static final int[] $SwitchMap$com$daldevan$base$mapping$TriggerType;
    /**
     * Interval, Single, SingleOnDown and Long map to 1 to 4; any other TapMode, such as Sync,
     * reads 0 and matches no case in a switch using this table.
     */
    public static final int[] $SwitchMap$com$daldevan$base$mapping$key$TapMode;

    static {
        // Sized by values().length, so every ordinal is a valid index.
        int[] triggerTypeMap = new int[TriggerType.values().length];
        try {
            triggerTypeMap[TriggerType.Sync.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            triggerTypeMap[TriggerType.Short.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            triggerTypeMap[TriggerType.Long.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$daldevan$base$mapping$TriggerType = triggerTypeMap;
        // Only four TapMode constants get numbers, so a switch using this table has at most four
        // non-default cases.
        int[] tapModeMap = new int[TapMode.values().length];
        try {
            tapModeMap[TapMode.Interval.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            tapModeMap[TapMode.Single.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            tapModeMap[TapMode.SingleOnDown.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            tapModeMap[TapMode.Long.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$daldevan$base$mapping$key$TapMode = tapModeMap;
        // The mapping-type table is built here but never kept.
        int[] mappingTypeMap = new int[MappingItemType.values().length];
        try {
            // Indices here are the constants 0 to 29, not ordinals, so initialization needs
            // MappingItemType to have at least 30 constants; with fewer, the
            // ArrayIndexOutOfBoundsException is not caught by these handlers and the class fails
            // to initialize.
            mappingTypeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Reading MappingItemType.Tap is the only enum access in these blocks; its value is
            // discarded, so a NoSuchFieldError can only come from that read.
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[8] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[9] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[10] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[11] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[12] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[13] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[14] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[15] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[16] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[17] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[18] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[19] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[21] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[20] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[22] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[23] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[24] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[25] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[26] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[27] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[28] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            MappingItemType tapType = MappingItemType.Tap;
            mappingTypeMap[29] = 30;
        } catch (NoSuchFieldError e) {}
    }
}
