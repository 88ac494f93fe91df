/*
 * Decides which bindings of a mapping react to an input, and in which active mode. restriction
 * classifies a shortcut, and effective forces Always whenever any restriction applies. resolve
 * collects the matching slots for an incoming shortcut and orders them by a role list chosen per
 * mapping type, and accepts then filters them by the aiming state. normalize writes the effective
 * mode back into each shortcut, and wheelOwners chains resolve and accepts for a bare wheel key.
 */
package com.daldevan.base.mapping;

import com.daldevan.base.mapping.key.Aiming;
import com.daldevan.base.mapping.key.Dpad;
import com.daldevan.base.mapping.key.FourWaySwipe;
import com.daldevan.base.mapping.key.FreeLook;
import com.daldevan.base.mapping.key.Macro;
import com.daldevan.base.mapping.key.Recoil;
import com.daldevan.base.mapping.key.RightButtonMove;
import com.daldevan.base.mapping.key.SimpleSwipe;
import com.daldevan.base.mapping.key.StickMouse;
import com.daldevan.base.mapping.key.Swipe;
import com.daldevan.base.mapping.key.Tap;
import com.daldevan.base.mapping.key.ZoomIo;
import com.daldevan.base.utils.KeyClassifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// 绑定触发规则：接受判定、解析与限定属性。
public final class BindingPolicy {
    private BindingPolicy() {
    }

    /**
     * A null sc gets Always without touching activeMode, because restriction returns Empty first;
     * a null activeMode also yields Always.
     */
    public static ActiveMode effective(Shortcut sc) { //受限定时强制 Always
        return restriction(sc) == Restriction.None && sc.activeMode != null
                ? sc.activeMode : ActiveMode.Always;
    }

    /**
     * 绑定槽的生效模式，复用同一限定判据（含 AimingSwitch 瞄准按键无"仅光标/仅瞄准"）。
     */
    public static ActiveMode effective(BindingSlot b) {
        return effective(b, b.get());
    }

    /**
     * Takes the shortcut apart from the slot, so the Aiming-owner rule can be applied to any
     * shortcut.
     */
    public static ActiveMode effective(BindingSlot b, Shortcut sc) {
        return restriction(b, sc) == Restriction.None && sc.activeMode != null
                ? sc.activeMode : ActiveMode.Always;
    }

    public static Restriction restriction(Shortcut sc) {
        if (sc == null || !sc.isValid()) return Restriction.Empty;
        // Checks run in order, so a combo that also reads mouse movement reports Combination, not
        // Continuous.
        if (sc.isCombo() || sc.isSimultaneous) return Restriction.Combination;
        if (sc.willReadMouseActionMoveEvent() || sc.willReadGamepadActionMoveEvent()) return Restriction.Continuous;
        if (Shortcut.isLmb(sc)) return Restriction.LeftButton;
        return Restriction.None;
    }

    /**
     * 含所属映射语义的限定。
     */
    public static Restriction restriction(BindingSlot b, Shortcut sc) {
        if (sc == null || !sc.isValid()) return Restriction.Empty;
        // A valid shortcut on an Aiming owner is always AimingSwitch, whatever its combo or
        // movement kind.
        if (b.owner instanceof Aiming) return Restriction.AimingSwitch;
        return restriction(sc);
    }

    //精确键匹配；StickMappingData 的组合 shortcut 另按修饰键匹配。按角色优先级排序后去重
    public static List<BindingSlot> resolve(MappingData mapping, Shortcut sc, boolean realMouse) {
        List<BindingSlot> candidates = new ArrayList<>();
        for (BindingSlot b : BindingSlot.all(mapping)) {
            if (!b.isEnabled()) continue;
            Shortcut sx = b.get();
            // On a stick mapping, a bare key equal to the modifier of the combo in the "shortcut"
            // role also selects that slot.
            boolean modifierMatch = mapping instanceof StickMappingData && b.role.equals("shortcut")
                    && sx.isCombo() && sc.keyName.equals(sx.modifier) && !sc.isCombo();
            if (sx.basicEquals(sc) || modifierMatch) candidates.add(b);
        }
        List<String> priorityOrder;
        if (mapping instanceof Tap) {
            priorityOrder = Arrays.asList("modeSwitchShortcut", "shortcut");
        } else if (mapping instanceof Macro) {
            priorityOrder = Arrays.asList("resetShortcut", "shortcut");
        } else if (mapping instanceof Recoil) {
            priorityOrder = Arrays.asList("shortcut", "fireShortcut");
        } else if (mapping instanceof ZoomIo) {
            priorityOrder = Arrays.asList("zoomIn", "zoomOut");
        } else if (mapping instanceof FourWaySwipe) {
            priorityOrder = Arrays.asList("central",
                    "up", "down", "left", "right",
                    "upLeft", "downLeft", "upRight", "downRight");
        } else if (mapping instanceof Dpad) {
            priorityOrder = Arrays.asList("up", "down", "left", "right",
                    "changeRadiusShortcut");
        } else if (mapping instanceof StickMouse) {
            // With a real mouse, clickShort outranks shortcut, so clickShort survives
            // deduplication when both share a trigger type.
            priorityOrder = realMouse
                    ? Arrays.asList("clickShort", "shortcut")
                    : Arrays.asList("shortcut", "clickShort");
        } else if (mapping instanceof RightButtonMove) {
            priorityOrder = Arrays.asList("shortcut", "keepStraightShortcut", "stopMoveShortcut");
        } else {
            priorityOrder = Collections.emptyList();
        }
        // Roles not in the list get index -1 and sort first; List.sort is stable, so slots of
        // equal rank keep the order from BindingSlot.all.
        candidates.sort(Comparator.comparingInt(b -> priorityOrder.indexOf(b.role)));
        //无优先级列表时不去重；RightButtonMove 的 stopMoveShortcut 不参与去重；其余按触发类型去重(高优先者保留)
        List<BindingSlot> effective = new ArrayList<>();
        Set<Object> used = new HashSet<>();
        for (BindingSlot b : candidates) {
            // used.add returns false for a trigger type already taken, so a lower-ranked slot is
            // dropped. For example, if Recoil's shortcut and fireShortcut both match with one
            // trigger type, only shortcut remains.
            if (priorityOrder.isEmpty() || (mapping instanceof RightButtonMove && b.role.equals("stopMoveShortcut")) || used.add(b.get().triggerType)) {
                effective.add(b);
            }
        }
        return effective;
    }

    // 绑定槽在当前模式下是否接受按键。
    public static boolean accepts(BindingSlot b, boolean aiming) {
        // Restricted slots resolve to Always, so they pass the mode check in either state.
        if (!b.isEnabled() || !effective(b).matches(aiming)) return false;
        MappingData owner = b.owner;
        if (owner instanceof FreeLook && !aiming) return false; //FreeLook 仅瞄准时接受
        if ((owner instanceof Tap && b.role.equals("shortcut")) || owner instanceof SimpleSwipe || owner instanceof Swipe
                || owner instanceof ZoomIo || owner instanceof FourWaySwipe || owner instanceof Macro) {
            // For these owners, a left-button binding is accepted only while aiming; other keys
            // pass in both states.
            return !Shortcut.isLmb(b.get()) || aiming;
        }
        return true;
    }

    public static boolean isBareWheel(Shortcut sc) {
        // True only for a valid single key, neither combo nor simultaneous, whose name equals one
        // of the two names from keyNameOf.
        return sc != null && sc.isValid() && !sc.isCombo() && !sc.isSimultaneous
                && (sc.keyName.equals(KeyClassifier.keyNameOf(1001101))
                || sc.keyName.equals(KeyClassifier.keyNameOf(1001102)));
    }

    // 绑定改动后归一化:把每个绑定的 activeMode 强制为有效值(限定→Always)。
    public static void normalize(MappingData mapping) {
        for (BindingSlot b : BindingSlot.all(mapping)) {
            // Slots with a null shortcut are skipped. A null activeMode becomes Always, and a
            // second run changes nothing.
            if (b.get() != null) b.get().activeMode = effective(b);
        }
    }

    //裸滚轮键的所有接受绑定；无命中返回空列表
    public static List<BindingSlot> wheelOwners(MappingData mapping, String wheelKey, boolean aiming) {
        List<BindingSlot> out = new ArrayList<>();
        Shortcut probe = new Shortcut(wheelKey, "");
        if (isBareWheel(probe)) {
            // realMouse is false here, which only affects the StickMouse ordering.
            for (BindingSlot b : BindingPolicy.resolve(mapping, probe, false)) {
                if (BindingPolicy.accepts(b, aiming)) out.add(b);
            }
        }
        return out;
    }

    /**
     * 该映射下唯一的启用绑定；没有或多个则 null。
     */
    public static BindingSlot singleBinding(MappingData mapping) {
        BindingSlot only = null;
        for (BindingSlot b : BindingSlot.all(mapping)) {
            if (!b.isEnabled()) continue;
            // Returns null as soon as a second enabled slot is seen.
            if (only != null) return null;
            only = b;
        }
        return only;
    }

    public static boolean hasRestrictedBinding(MappingData mapping) {
        for (BindingSlot b : BindingSlot.all(mapping)) {
            // True only when an enabled, unrestricted shortcut carries CursorOnly or AimingOnly.
            if (b.isEnabled() && effective(b) != ActiveMode.Always) return true;
        }
        return false;
    }

    /**
     * Empty marks a null or invalid shortcut, while None means that no limit applies.
     */
    public enum Restriction {None, Empty, AimingSwitch, Combination, Continuous, LeftButton}
}
