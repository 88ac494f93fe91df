/*
 * Classifies an input device from its DeviceValue record and, when present, its InputDevice. A
 * static table maps class names and aliases to bit masks, and allClassMask is the OR of all of
 * them. Class strings are "|"-separated lists of names or numeric masks. matchesAnyClass tests
 * whether any entry is known, and hasAnyClass tests for specific classes. isGamepadLike uses the
 * class string first and falls back to input sources only when no entry is recognised;
 * isExternalDevice relies on the name and platform checks.
 */
package app.bridge2;

import android.os.Build;
import android.view.InputDevice;

import com.daldevan.base.model.DeviceValue;
import com.daldevan.base.utils.ExcludedDeviceNames;

import logging.AppLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceClassifier {
    public final DeviceValue deviceValue;
    public final InputDevice device;
    /**
     * The constructor always replaces this sentinel with 0 or the parsed path number.
     */
    public int index = -10000;
    public boolean external = false;

    /**
     * Keyed by normalised upper-case name; aliases map to the same mask as their primary name.
     */
    public static final HashMap<String, Long> classMasks;
    public static final long allClassMask;

    static {
        classMasks = new HashMap<>();
        registerClassMask(1L, "KEYBOARD", "KEYBARD", "KEYBOAR");
        registerClassMask(2L, "ALPHAKEY");
        registerClassMask(4L, "TOUCH", "TOUCHSCREEN");
        registerClassMask(8L, "CURSOR", "MOUSE");
        registerClassMask(16L, "TOUCH_MT", "MULTI_TOUCH", "MULTITOUCH");
        registerClassMask(32L, "DPAD");
        registerClassMask(64L, "GAMEPAD");
        registerClassMask(128L, "SWITCH");
        registerClassMask(256L, "JOYSTICK");
        registerClassMask(512L, "VIBRATOR");
        registerClassMask(1024L, "MIC");
        registerClassMask(2048L, "EXTERNAL_STYLUS");
        registerClassMask(4096L, "ROTARY_ENCODER");
        registerClassMask(8192L, "SENSOR");
        registerClassMask(16384L, "BATTERY");
        registerClassMask(32768L, "LIGHT");
        registerClassMask(65536L, "TOUCHPAD");
        registerClassMask(536870912L, "VIRTUAL");
        registerClassMask(3221225472L, "EXTERNAL");
        // The combined mask lets numeric entries count as known when they share any bit with a
        // registered class.
        long mask = 0;
        for (Long val : classMasks.values()) {
            mask |= val;
        }
        allClassMask = mask;
    }

    public static void registerClassMask(long mask, String primaryName, String... aliases) {
        Long value = mask;
        classMasks.put(primaryName, value);
        for (String alias: aliases) {
            classMasks.put(alias, mask);
        }
    }

    /**
     * Returns true if any "|"-separated entry is a known class name or a numeric mask
     * sharing a bit with the known classes.
     */
    public static boolean matchesAnyClass(String classMask) {
        // Null or blank input gives false.
        if (classMask != null && !classMask.trim().isEmpty()) {
            String[] parts = classMask.split("\\|");
            for (String part: parts) {
                String className = normalizeClassName(part);
                if (!className.isEmpty()) {
                    Long maskValue = null;
                    // Decimal or 0x-prefixed hex entries are decoded. Example: "0x5" gives 5,
                    // which overlaps allClassMask, so the result is true. A value too large for a
                    // long fails to decode, leaves the mask null and then fails the name lookup.
                    if (className.matches("(?i)(?:0x[0-9a-f]+|\\d+)")) {
                        try {
                            maskValue = Long.decode(className);
                        } catch (NumberFormatException e) {
                            AppLog.exception("parseEventHubClassMask NumberFormatException: ", e);
                        }
                    }
                    if (maskValue != null ? (maskValue & allClassMask) != 0L : classMasks.containsKey(className)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns "" for null, otherwise trims, upper-cases with a fixed locale and strips one known
     * prefix. Example: " device_class_mouse " becomes "MOUSE".
     */
    public static String normalizeClassName(String name) {
        if (name == null) {
            return "";
        }
        String dataString = name.trim().toUpperCase(Locale.US);
        return dataString.startsWith("INPUT_DEVICE_CLASS_") ? dataString.substring("INPUT_DEVICE_CLASS_".length()) : (dataString.startsWith("DEVICE_CLASS_") ? dataString.substring("DEVICE_CLASS_".length()) : dataString);
    }

    public DeviceClassifier(String sysPath, DeviceValue deviceValue, InputDevice device) {
        this.device = device;
        this.deviceValue = deviceValue;
        // A null deviceValue or null key files throw here, before any field derived from them is
        // used.
        Objects.requireNonNull(deviceValue.keyLayoutFile);
        Objects.requireNonNull(deviceValue.keyCharacterMapFile);
        external = deviceValue.isExternal;

        // The device index is the first number in the path
        Matcher matcher = Pattern.compile("\\d+").matcher(sysPath);
        index = 0;
        if (matcher.find()) {
            String numberStr = matcher.group();
            index = Integer.parseInt(numberStr);
        }
    }

    public boolean hasAnyClass(String... classes) {
        String clses = deviceValue != null ? deviceValue.classes : null;
        // The guard ensures clses is non-null and has at least one recognised entry before it is
        // split.
        if (matchesAnyClass(clses)) {
            for (String part: clses.split("\\|")) {
                String className = normalizeClassName(part);
                if (!className.isEmpty()) {
                    Long value = null;
                    if (className.matches("(?i)(?:0x[0-9a-f]+|\\d+)")) {
                        try {
                            value = Long.decode(className);
                        } catch (NumberFormatException e) {
                            AppLog.exception("parseEventHubClassMask NumberFormatException: ", e);
                        }
                    }
                    // Numeric entry: matches if it shares a bit with any requested class. Example:
                    // entry 0x41 with "GAMEPAD" (64) gives true.
                    if (value != null) {
                        for (String bit: classes) {
                            Long bitVal = classMasks.get(normalizeClassName(bit));
                            if (bitVal != null && (value & bitVal) != 0L) {
                                return true;
                            }
                        }
                    } else {
                        // Named entry: matches if its mask overlaps the requested class's mask, or
                        // if both normalise to the same name. Unknown requested names can only
                        // match by that equality.
                        for (String bit: classes) {
                            Long val = classMasks.get(normalizeClassName(bit));
                            Long bitV = classMasks.get(className);
                            if (bitV != null && val != null && (bitV & val) != 0L || className.equals(normalizeClassName(bit))) return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean hasAllKeys(int... keys) {
        if (device != null) {
            // hasKeys returns one flag per key code in order. All must be true, so an empty key
            // list gives true and a missing device gives false.
            boolean[] hasKeys = device.hasKeys(keys);
            for (boolean hasKey: hasKeys) {
                if (!hasKey) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean isExternalDevice() {
        // Name checks run in order: "scrcpy" or a listed excluded name counts as external. A name
        // containing "motion sensors" does not. Names with gamepad or joystick do. Otherwise
        // InputDevice.isExternal is used on API 29 and above when the device is present, and the
        // stored isExternal flag in all other cases.
        String lowerName = deviceValue.showName != null ? deviceValue.showName.toLowerCase() : "";
        if (lowerName.contains("scrcpy")) {
            return true;
        }
        if (ExcludedDeviceNames.names.contains(deviceValue.showName)) {
            return true;
        }
        return (deviceValue.showName == null || !lowerName.contains("motion sensors")) && (lowerName.contains("gamepad") || lowerName.contains("joystick") || (device != null && Build.VERSION.SDK_INT >= 29 ? device.isExternal() : external));
    }

    /**
     * Falls back to the input sources only when the class string names no known class.
     */
    public boolean isGamepadLike() {
        // Sources come from the live device when present, else from the stored record, and are
        // tested against a fixed source mask.
        return hasAnyClass("JOYSTICK", "GAMEPAD") || (!matchesAnyClass(deviceValue != null ? deviceValue.classes : null) && ((device != null ? device.getSources() : deviceValue.sources) & 16777232) != 0);
    }
}
