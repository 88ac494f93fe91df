/*
 * Wraps each Shortcut field of a mapper as a slot holding a role name plus getter and setter
 * lambdas, so callers can read and write bindings without knowing the concrete mapper class. all()
 * builds the slot list from independent instanceof checks, so an object matching several checks
 * collects slots from each, in check order. find() looks a slot up by role, and isEnabled()
 * combines the shortcut's own validity with flags on the owning mapper. Slots write straight into
 * the owner's fields, so set() changes the mapper itself.
 */
package com.daldevan.base.mapping;

import com.daldevan.base.mapping.key.Dpad;
import com.daldevan.base.mapping.key.DpadStick;
import com.daldevan.base.mapping.key.FourWaySwipe;
import com.daldevan.base.mapping.key.Macro;
import com.daldevan.base.mapping.key.MobaDpad;
import com.daldevan.base.mapping.key.Recoil;
import com.daldevan.base.mapping.key.RightButtonMove;
import com.daldevan.base.mapping.key.StickMouse;
import com.daldevan.base.mapping.key.Tap;
import com.daldevan.base.mapping.key.ZoomIo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** One Shortcut field of a mapper, as a uniform accessor. */
public final class BindingSlot {

    /**
     * Mapper whose field the lambdas read and write; isEnabled also reads its mode flags.
     */
    public final MappingData owner;
    /**
     * Field name used as the slot key; isEnabled and find compare it with case-sensitive equals.
     */
    public final String role;
    private final Supplier<Shortcut> getter;
    private final Consumer<Shortcut> setter;

    private BindingSlot(MappingData owner, String role,
                        Supplier<Shortcut> getter, Consumer<Shortcut> setter) {
        this.owner = owner;
        this.role = role;
        this.getter = getter;
        this.setter = setter;
    }

    /**
     * Reads the owner's field live on each call, so the result can be null or differ between
     * calls.
     */
    public Shortcut get() {
        return getter.get();
    }

    /**
     * Assigns straight into the owner's field; null is accepted here and later makes isEnabled
     * return false.
     */
    public void set(Shortcut value) {
        setter.accept(value);
    }

    /**
     * Active iff the value is non-null and valid AND the mapper's enabling
     * condition holds.
     */
    public boolean isEnabled() {
        Shortcut s = get();
        // The null check comes first so isValid is never called on a null shortcut.
        if (s == null || !s.isValid()) return false;
        MappingData o = owner;
        // Example: a Tap whose modeSwitchShortcut is valid but whose isMultiProfile is false
        // yields false.
        if (o instanceof Tap && role.equals("modeSwitchShortcut")) {
            return ((Tap) o).isMultiProfile;
        }
        if (o instanceof Dpad && role.equals("changeRadiusShortcut")) {
            return ((Dpad) o).enableRadiusChange;
        }
        if (o instanceof DpadStick && role.equals("changeRadiusShortcut")) {
            return ((DpadStick) o).enableRadiusChange;
        }
        // Only the four diagonal roles depend on isEightWay; central and the four straight
        // directions fall through to true.
        if (o instanceof FourWaySwipe) {
            if (role.equals("upLeft") || role.equals("upRight")
                    || role.equals("downLeft") || role.equals("downRight")) {
                return ((FourWaySwipe) o).isEightWay;
            }
        }
        // Any other role counts as enabled once its shortcut is non-null and valid.
        return true;
    }

    /**
     * Builds a fresh list on every call; a mapper matching none of the checks gets an empty list.
     */
    public static List<BindingSlot> all(MappingData data) {
        ArrayList<BindingSlot> out = new ArrayList<>();
        if (data instanceof SingleKeyMappingData) {
            SingleKeyMappingData m = (SingleKeyMappingData) data;
            out.add(new BindingSlot(m, "shortcut",
                    () -> m.shortcut, v -> m.shortcut = v));
        }
        if (data instanceof MobaDpad) {
            MobaDpad m = (MobaDpad) data;
            out.add(new BindingSlot(m, "shortcut",
                    () -> m.shortcut, v -> m.shortcut = v));
        }
        if (data instanceof Tap) {
            Tap m = (Tap) data;
            out.add(new BindingSlot(m, "modeSwitchShortcut",
                    () -> m.modeSwitchShortcut, v -> m.modeSwitchShortcut = v));
        }
        if (data instanceof Recoil) {
            Recoil m = (Recoil) data;
            out.add(new BindingSlot(m, "fireShortcut",
                    () -> m.fireShortcut, v -> m.fireShortcut = v));
        }
        if (data instanceof Macro) {
            Macro m = (Macro) data;
            out.add(new BindingSlot(m, "resetShortcut",
                    () -> m.resetShortcut, v -> m.resetShortcut = v));
        }
        if (data instanceof StickMouse) {
            StickMouse m = (StickMouse) data;
            out.add(new BindingSlot(m, "clickShort",
                    () -> m.clickShort, v -> m.clickShort = v));
        }
        if (data instanceof RightButtonMove) {
            RightButtonMove m = (RightButtonMove) data;
            out.add(new BindingSlot(m, "stopMoveShortcut",
                    () -> m.stopMoveShortcut, v -> m.stopMoveShortcut = v));
            out.add(new BindingSlot(m, "keepStraightShortcut",
                    () -> m.keepStraightShortcut, v -> m.keepStraightShortcut = v));
        }
        if (data instanceof ZoomIo) {
            ZoomIo m = (ZoomIo) data;
            out.add(new BindingSlot(m, "zoomIn",
                    () -> m.zoomIn, v -> m.zoomIn = v));
            out.add(new BindingSlot(m, "zoomOut",
                    () -> m.zoomOut, v -> m.zoomOut = v));
        }
        if (data instanceof Dpad) {
            Dpad m = (Dpad) data;
            out.add(new BindingSlot(m, "up", () -> m.up, v -> m.up = v));
            out.add(new BindingSlot(m, "down", () -> m.down, v -> m.down = v));
            out.add(new BindingSlot(m, "left", () -> m.left, v -> m.left = v));
            out.add(new BindingSlot(m, "right", () -> m.right, v -> m.right = v));
            out.add(new BindingSlot(m, "changeRadiusShortcut",
                    () -> m.changeRadiusShortcut, v -> m.changeRadiusShortcut = v));
        }
        if (data instanceof DpadStick) {
            DpadStick m = (DpadStick) data;
            out.add(new BindingSlot(m, "changeRadiusShortcut",
                    () -> m.changeRadiusShortcut, v -> m.changeRadiusShortcut = v));
        }
        if (data instanceof FourWaySwipe) {
            FourWaySwipe m = (FourWaySwipe) data;
            out.add(new BindingSlot(m, "central",
                    () -> m.central, v -> m.central = v));
            out.add(new BindingSlot(m, "up", () -> m.up, v -> m.up = v));
            out.add(new BindingSlot(m, "down", () -> m.down, v -> m.down = v));
            out.add(new BindingSlot(m, "left", () -> m.left, v -> m.left = v));
            out.add(new BindingSlot(m, "right", () -> m.right, v -> m.right = v));
            out.add(new BindingSlot(m, "upLeft",
                    () -> m.upLeft, v -> m.upLeft = v));
            out.add(new BindingSlot(m, "downLeft",
                    () -> m.downLeft, v -> m.downLeft = v));
            out.add(new BindingSlot(m, "upRight",
                    () -> m.upRight, v -> m.upRight = v));
            out.add(new BindingSlot(m, "downRight",
                    () -> m.downRight, v -> m.downRight = v));
        }
        // Runs after every add, so it also strips slots that earlier checks added for a MobaDpad.
        if (data instanceof MobaDpad) {
            // MobaDpad keeps only its `shortcut` slot: drop extras.
            out.removeIf(s -> !s.role.equals("shortcut"));
        }
        return out;
    }

    /**
     * Rebuilds the list and returns the first slot whose role matches; with no match it throws
     * IllegalArgumentException naming mappingType and role, e.g. asking a Dpad that matches no
     * other check for "upLeft".
     */
    public static BindingSlot find(MappingData data, String role) {
        for (BindingSlot s : all(data)) {
            if (s.role.equals(role)) return s;
        }
        throw new IllegalArgumentException(
                "Unknown binding: " + data.mappingType + "." + role);
    }
}
