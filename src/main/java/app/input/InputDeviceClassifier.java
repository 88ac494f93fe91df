/*
 * Classifies an input device from its DeviceValue class string and, when one is present, the
 * Android InputDevice. A static table maps class names and their aliases to bit masks.
 * matchesClassMask decides whether a pipe-separated class string contains anything recognisable,
 * and hasClass compares its numeric or named tokens against the requested classes.
 * isGameController tries hasClass first and falls back to source bits only when the class string
 * is unusable; isExternalDevice combines name checks with the platform's external flag.
 */
package app.input;

import android.os.Build;
import android.view.InputDevice;

import logging.AppLogger;

import com.daldevan.base.model.DeviceValue;
import com.daldevan.base.utils.BrandUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InputDeviceClassifier {
    /**
     * Keys are upper-case names as produced by normalizeClassName, and several aliases share one
     * mask. The table must be complete before allClassMask is computed below.
     */
    public static final HashMap classMasks;
    public static final long allClassMask;
    public final InputDevice inputDevice;
    public final DeviceValue deviceValue;
    public int index = -10000;
    public boolean external = false;

    static {
        HashMap h = new HashMap();
        classMasks = h;
        registerClass(1L, "KEYBOARD", "KEYBARD", "KEYBOAR");
        registerClass(2L, "ALPHAKEY");
        registerClass(4L, "TOUCH", "TOUCHSCREEN");
        registerClass(8L, "CURSOR", "MOUSE");
        registerClass(16L, "TOUCH_MT", "MULTI_TOUCH", "MULTITOUCH");
        registerClass(32L, "DPAD");
        registerClass(64L, "GAMEPAD");
        registerClass(128L, "SWITCH");
        registerClass(256L, "JOYSTICK");
        registerClass(512L, "VIBRATOR");
        registerClass(1024L, "MIC");
        registerClass(2048L, "EXTERNAL_STYLUS");
        registerClass(4096L, "ROTARY_ENCODER");
        registerClass(8192L, "SENSOR");
        registerClass(16384L, "BATTERY");
        registerClass(32768L, "LIGHT");
        registerClass(65536L, "TOUCHPAD");
        registerClass(536870912L, "VIRTUAL");
        registerClass(3221225472L, "EXTERNAL");
        // allClassMask is the OR of every registered mask; it decides whether a numeric token sets
        // any known bit.
        long mask = 0L;
        for (Long value : (Collection<Long>) h.values()) {
            mask |= value.longValue();
        }
        allClassMask = mask;
    }

    /**
     * index takes the first run of digits in deviceName, else 0; "event12" gives 12. A digit run
     * too long for an int makes parseInt throw.
     */
    public InputDeviceClassifier(String deviceName, DeviceValue dv, InputDevice inputDev) {
        this.inputDevice = inputDev;
        this.deviceValue = dv;
        this.external = dv.isExternal;
        this.index = 0;
        Matcher matcher = Pattern.compile("\\d+").matcher(deviceName);
        if (matcher.find()) {
            this.index = Integer.parseInt(matcher.group());
        }
    }

    /**
     * Returns true as soon as one token is recognisable: either a decimal or 0x hex number sharing
     * a bit with allClassMask, or a name in classMasks. Example: "DEVICE_CLASS_TOUCH|0x0" is true
     * because of TOUCH, while "0" alone is false. Null or blank input is false.
     */
    public static boolean matchesClassMask(String str) {
        if (str == null || str.trim().isEmpty()) {
            return false;
        }
        for (String token : str.split("\\|")) {
            String normalized = normalizeClassName(token);
            if (!normalized.isEmpty()) {
                Long mask = null;
                // The pattern rules out signs. Long.decode reads a leading zero as octal, so "010"
                // becomes 8. A hex value too large for a long throws, is logged, and leaves the
                // token unmatched.
                if (normalized.matches("(?i)(?:0x[0-9a-f]+|\\d+)")) {
                    try {
                        mask = Long.decode(normalized);
                    } catch (NumberFormatException e) {
                        AppLogger.exception("parseEventHubClassMask NumberFormatException: ", e);
                    }
                }
                if (mask != null) {
                    if ((mask.longValue() & allClassMask) != 0L) {
                        return true;
                    }
                } else if (classMasks.containsKey(normalized)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Upper-cases with Locale.US, so the device locale cannot change the lookup keys, and strips
     * at most one known prefix: "input_device_class_gamepad" becomes "GAMEPAD". Null becomes an
     * empty string, which callers skip.
     */
    public static String normalizeClassName(String str) {
        if (str == null) {
            return "";
        }
        String value = str.trim().toUpperCase(Locale.US);
        if (value.startsWith("INPUT_DEVICE_CLASS_")) {
            return value.substring(19);
        }
        if (value.startsWith("DEVICE_CLASS_")) {
            return value.substring(13);
        }
        return value;
    }

    /**
     * A later registration overwrites an earlier one for the same key.
     */
    public static void registerClass(long mask, String canonicalName, String... aliases) {
        Long value = mask;
        classMasks.put(canonicalName, value);
        for (String alias : aliases) {
            classMasks.put(alias, mask);
        }
    }

    /**
     * Every requested key code must be present. With no InputDevice the result is false; with an
     * empty code list and a device it is true.
     */
    public final boolean hasKeys(int... keyCodes) {
        if (this.inputDevice != null) {
            boolean[] hasKeysResults = this.inputDevice.hasKeys(keyCodes);
            for (boolean hasKey : hasKeysResults) {
                if (!hasKey) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs only when matchesClassMask accepts the whole string, so a list made only of unknown
     * names never matches, not even by identical text. Numeric tokens match when they share a bit
     * with a target's mask. Example: token 0x40 against "gamepad" gives 0x40 & 64 != 0, so true.
     */
    public final boolean hasClass(String... targetClasses) {
        String classMask = this.deviceValue != null ? this.deviceValue.classes : null;
        if (matchesClassMask(classMask)) {
            String[] tokens = classMask.split("\\|");

            for (String token : tokens) {
                String normalizedToken = normalizeClassName(token);
                if (!normalizedToken.isEmpty()) {
                    Long tokenMask = null;
                    if (normalizedToken.matches("(?i)(?:0x[0-9a-f]+|\\d+)")) {
                        try {
                            tokenMask = Long.decode(normalizedToken);
                        } catch (NumberFormatException ex) {
                            AppLogger.exception("parseEventHubClassMask NumberFormatException: ", ex);
                        }
                    }
                    if (tokenMask != null) {
                        String[] targets = targetClasses;
                        int targetsLen = targetClasses.length;
                        for (int k = 0; k < targetsLen; ++k) {
                            String target = targets[k];
                            String normalizedTarget = normalizeClassName(target);
                            Long targetMask = (Long) classMasks.get(normalizedTarget);
                            if (targetMask != null && (tokenMask.longValue() & targetMask.longValue()) != 0L) {
                                return true;
                            }
                        }
                    } else {
                        Long currentMask = (Long) classMasks.get(normalizedToken);
                        String[] targets = targetClasses;
                        int targetsLen = targetClasses.length;
                        for (int k = 0; k < targetsLen; ++k) {
                            String target = targets[k];
                            String normalizedTarget = normalizeClassName(target);
                            Long targetMask = (Long) classMasks.get(normalizedTarget);
                            // Named tokens match on a shared bit or on equal normalized names.
                            // Because aliases share a mask, "MOUSE" in the list satisfies a
                            // request for "CURSOR".
                            if (currentMask != null && targetMask != null && (currentMask.longValue() & targetMask.longValue()) != 0L
                                    || normalizedToken.equals(normalizedTarget)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * The order of checks decides the result. The first marker substring and BrandUtils.brands
     * names count as external, then motion-sensor names as internal, then gamepad or joystick
     * names as external. Everything else uses InputDevice.isExternal() on API 29 and later, or the
     * stored DeviceValue flag otherwise.
     */
    public final boolean isExternalDevice() {
        DeviceValue dv = this.deviceValue;
        String lowerName = dv.showName != null ? dv.showName.toLowerCase() : "";
        if (lowerName.contains("scrcpy")) {
            return true;
        } else if (BrandUtils.brands.contains(dv.showName)) {
            return true;
        } else {
            if (lowerName.contains("motion sensors")) {
                return false;
            } else if (!lowerName.contains("gamepad")
                    && !lowerName.contains("joystick")) {
                if (this.inputDevice != null && Build.VERSION.SDK_INT >= 29) {
                    return this.inputDevice.isExternal();
                } else {
                    return this.external;
                }
            } else {
                return true;
            }
        }
    }

    public final boolean isGameController() {
        if (hasClass("JOYSTICK", "GAMEPAD")) {
            return true;
        }
        // Fall back to the input sources only when the class list gave no usable answer
        if (!matchesClassMask(this.deviceValue != null ? this.deviceValue.classes : null)) {
            // Live InputDevice sources take priority over the stored ones; the result is true when
            // any bit of the fixed source mask is set.
            int topSrc = this.inputDevice != null ? this.inputDevice.getSources() : this.deviceValue.sources;
            return (topSrc & 0x1000010) != 0;
        }
        return false;
    }
}
