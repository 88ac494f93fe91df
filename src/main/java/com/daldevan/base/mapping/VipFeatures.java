/*
 * Turns a list of scenes into an int bitmask of VIP flags. of unwraps a MappingConfigData into its
 * scenes. ofScenes sets one bit when there is more than one scene. It then walks each scene's
 * mappings, using resolveType to get each mapping's type. Most types set their bit the first time
 * they appear anywhere. Macro, MobaStick and Moba are counted per scene and set their bit only
 * when one scene holds more than one of them.
 */
package com.daldevan.base.mapping;

import com.daldevan.base.mapping.key.FourWaySwipe;
import com.daldevan.base.mapping.key.FreeLook;
import com.daldevan.base.mapping.key.FreeLookStick;
import com.daldevan.base.mapping.key.Macro;
import com.daldevan.base.mapping.key.Moba;
import com.daldevan.base.mapping.key.MobaCancel;
import com.daldevan.base.mapping.key.MobaDpad;
import com.daldevan.base.mapping.key.MobaStick;
import com.daldevan.base.mapping.key.Recoil;
import com.daldevan.base.mapping.key.SimpleSwipe;
import com.daldevan.base.mapping.key.StickMouse;
import com.daldevan.base.mapping.key.Swipe;
import com.daldevan.base.mapping.key.ZoomIo;

import java.util.List;

/**
 * Utility helpers for deriving VIP flags from mappings.
 */
public final class VipFeatures {
    /**
     * Each flag is a distinct power of two, so flags combine with | and can be tested with &.
     */
    public static final int BIT_AD_FREE = 1 << 0;
    public static final int BIT_HYBRID_MODE = 1 << 1;
    public static final int BIT_MULTI_SCENES = 1 << 2;
    public static final int BIT_FREE_LOOK_STICK = 1 << 3;
    public static final int BIT_FREE_LOOK = 1 << 4;
    public static final int BIT_MOBA_CANCEL = 1 << 5;
    public static final int BIT_MOBA_DPAD = 1 << 6;
    public static final int BIT_SWIPE = 1 << 7;
    public static final int BIT_SIMPLE_SWIPE = 1 << 8;
    public static final int BIT_ZOOM_IO = 1 << 9;
    public static final int BIT_FOUR_WAY_SWIPE = 1 << 10;
    public static final int BIT_STICK_MOUSE = 1 << 11;
    public static final int BIT_RECOIL = 1 << 12;
    public static final int BIT_MACRO = 1 << 13;
    public static final int BIT_MOBA_STICK = 1 << 14;
    public static final int BIT_MOBA = 1 << 15;

    /**
     * Integer.MAX_VALUE has bits 0 to 30 set, which covers every BIT_ constant above (the highest
     * is bit 15) and leaves the sign bit clear.
     */
    public static final int ALL_VIP_BITS = Integer.MAX_VALUE;

    private VipFeatures() {
    }

    /**
     * A null config yields 0, the same as a config with no scenes.
     */
    public static int of(MappingConfigData config) {
        if (config == null) {
            return 0;
        }
        List<SceneData> scenes = config.scenes;
        return ofScenes(scenes);
    }

    /**
     * Returns 0 for a null or empty list, so no flag is set, not even BIT_MULTI_SCENES.
     */
    public static int ofScenes(List<SceneData> scenes) {
        if (scenes == null || scenes.isEmpty()) {
            return 0;
        }

        int bitmask = 0;
        // The raw list size is used, so null entries still count: a list of [null, scene] has size
        // 2 and sets BIT_MULTI_SCENES.
        int minSceneCount = scenes.size();
        if (minSceneCount > 1) {
            bitmask |= BIT_MULTI_SCENES;
        }

        for (SceneData scene : scenes) {
            // Null scenes and scenes without a mapping list add no flags, but they were already
            // counted toward BIT_MULTI_SCENES.
            if (scene == null || scene.mappings == null) {
                continue;
            }

            // These counters restart for every scene, so counts are never summed across scenes.
            int macroCount = 0;
            int mobaStickCount = 0;
            int mobaCount = 0;

            for (MappingData mapping : scene.mappings) {
                if (mapping == null) {
                    continue;
                }

                // resolveType never returns null; it falls back to UNKNOWN, which the default
                // branch ignores, so the enum switch cannot be handed null.
                MappingType type = resolveType(mapping);
                switch (type) {
                    case FreeLookStick:
                        bitmask |= BIT_FREE_LOOK_STICK;
                        break;
                    case FreeLook:
                        bitmask |= BIT_FREE_LOOK;
                        break;
                    case MobaCancel:
                        bitmask |= BIT_MOBA_CANCEL;
                        break;
                    case MobaDpad:
                        bitmask |= BIT_MOBA_DPAD;
                        break;
                    case Swipe:
                        bitmask |= BIT_SWIPE;
                        break;
                    case SimpleSwipe:
                        bitmask |= BIT_SIMPLE_SWIPE;
                        break;
                    case ZoomIo:
                        bitmask |= BIT_ZOOM_IO;
                        break;
                    case FourWaySwipe:
                        bitmask |= BIT_FOUR_WAY_SWIPE;
                        break;
                    case StickMouse:
                        bitmask |= BIT_STICK_MOUSE;
                        break;
                    case Recoil:
                        bitmask |= BIT_RECOIL;
                        break;
                    case Macro:
                        macroCount++;
                        break;
                    case MobaStick:
                        mobaStickCount++;
                        break;
                    case Moba:
                        mobaCount++;
                        break;
                    default:
                        break;
                }
            }

            // Two Macro mappings in one scene set BIT_MACRO. One Macro in each of two scenes
            // leaves macroCount at 1 per scene and does not set it.
            if (macroCount > 1) {
                bitmask |= BIT_MACRO;
            }
            if (mobaStickCount > 1) {
                bitmask |= BIT_MOBA_STICK;
            }
            if (mobaCount > 1) {
                bitmask |= BIT_MOBA;
            }
        }

        return bitmask;
    }

    /**
     * A declared mappingType other than null or UNKNOWN always wins. Only when it is missing is
     * the runtime class checked, in a fixed order where the first match returns.
     */
    private static MappingType resolveType(MappingData mapping) {
        MappingType declaredType = mapping.mappingType;
        if (declaredType != null && declaredType != MappingType.UNKNOWN) {
            return declaredType;
        }
        if (mapping instanceof FreeLookStick) {
            return MappingType.FreeLookStick;
        }
        if (mapping instanceof FreeLook) {
            return MappingType.FreeLook;
        }
        if (mapping instanceof MobaCancel) {
            return MappingType.MobaCancel;
        }
        if (mapping instanceof MobaDpad) {
            return MappingType.MobaDpad;
        }
        if (mapping instanceof Swipe) {
            return MappingType.Swipe;
        }
        if (mapping instanceof SimpleSwipe) {
            return MappingType.SimpleSwipe;
        }
        if (mapping instanceof ZoomIo) {
            return MappingType.ZoomIo;
        }
        if (mapping instanceof FourWaySwipe) {
            return MappingType.FourWaySwipe;
        }
        if (mapping instanceof StickMouse) {
            return MappingType.StickMouse;
        }
        if (mapping instanceof Recoil) {
            return MappingType.Recoil;
        }
        if (mapping instanceof Macro) {
            return MappingType.Macro;
        }
        if (mapping instanceof MobaStick) {
            return MappingType.MobaStick;
        }
        if (mapping instanceof Moba) {
            return MappingType.Moba;
        }
        // A mapping that matches none of the classes gives UNKNOWN and so adds no flag.
        return MappingType.UNKNOWN;
    }
}
