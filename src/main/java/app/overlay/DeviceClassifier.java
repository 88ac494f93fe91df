/*
 * Classifies one input device from its DeviceValue record and an optional Android InputDevice,
 * using a table that maps class names to bit masks. The table is filled once in the static block,
 * which then folds every mask into ALL_CLASS_MASK. A class string is a list of tokens separated by
 * "|". Each token is normalized (trimmed, upper-cased, one known prefix removed) and then either
 * decoded as a numeric mask or looked up by name. The predicates combine these class checks with
 * key queries, name heuristics and input-source bits.
 */
package app.overlay;

import android.os.Build;
import android.view.InputDevice;

import com.daldevan.base.model.DeviceValue;
import com.daldevan.base.utils.InputDeviceRegistry;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger2;

/**
 * 设备类型判定器：将外部设备信息映射为布尔标记组合（键盘/手柄/鼠标/触屏等）。
 * <p>
 * <b>扩展方式</b>：
 * <ul>
 *   <li>新增设备类型 → 在 {@link #CLASS_MASKS} 中 {@link #registerClass} 一行即可</li>
 *   <li>谓词可用：isExternalDevice / isGamepad / hasAnyClass / hasAllKeys</li>
 * </ul>
 */
public final class DeviceClassifier {
    // ================= 多类型设备位掩码系统 =================

    /** 设备类型位掩码映射表。通过 {@link #registerClass} 注册。 */
    public static final HashMap<String, Long> CLASS_MASKS = new HashMap<>();
    /**
     * OR of every mask registered in the static block. It is final, so classes added later through
     * registerClass never reach it, and matchesClassMask then ignores their numeric bits.
     */
    public final static long ALL_CLASS_MASK;

    static {
        registerClass(0x00000001L, "KEYBOARD", "KEYBARD", "KEYBOAR");
        registerClass(0x00000002L, "ALPHAKEY");
        registerClass(0x00000004L, "TOUCH", "TOUCHSCREEN");
        registerClass(0x00000008L, "CURSOR", "MOUSE");
        registerClass(0x00000010L, "TOUCH_MT", "MULTI_TOUCH", "MULTITOUCH");
        registerClass(0x00000020L, "DPAD");
        registerClass(0x00000040L, "GAMEPAD");
        registerClass(0x00000080L, "SWITCH");
        registerClass(0x00000100L, "JOYSTICK");
        registerClass(0x00000200L, "VIBRATOR");
        registerClass(0x00000400L, "MIC");
        registerClass(0x00000800L, "EXTERNAL_STYLUS");
        registerClass(0x00001000L, "ROTARY_ENCODER");
        registerClass(0x00002000L, "SENSOR");
        registerClass(0x00004000L, "BATTERY");
        registerClass(0x00008000L, "LIGHT");
        registerClass(0x00010000L, "TOUCHPAD");
        registerClass(0x20000000L, "VIRTUAL");
        // This value sets two bits, so a numeric class with either bit set overlaps EXTERNAL.
        // Aliases share the primary name's mask, so any alias matches the same bits.
        registerClass(0xC0000000L, "EXTERNAL");


        // 初始化组合掩码
        long allMask = 0;
        for (long m : CLASS_MASKS.values()) {
            allMask |= m;
        }
        ALL_CLASS_MASK = allMask;
    }

    /** classes 中是否含任一可识别的设备类型（类型名或数值掩码）。 */
    public static boolean matchesClassMask(String classes) {
        // Null or blank input returns false. The split pattern escapes "|" because split takes a
        // regex; for example "INPUT_DEVICE_CLASS_KEYBOARD | 0x40" yields "KEYBOARD", which is in
        // the table, so the result is true.
        if (classes == null || classes.trim().isEmpty()) return false;
        String[] rawClasses = classes.split("\\|");
        for (String rawClass : rawClasses) {
            String className = normalizeClassName(rawClass);
            if (className.isEmpty()) continue;
            Long mask = null;
            // Only a 0x-prefixed hex token or a plain decimal token is decoded. A decoded token
            // never falls through to the name lookup: "0x100000" overlaps no registered bit and is
            // skipped. If Long.decode fails, mask stays null and the token is looked up by name,
            // which finds nothing.
            if (className.matches("(?i)(?:0x[0-9a-f]+|\\d+)")) {
                try {
                    mask = Long.decode(className);
                } catch (NumberFormatException e) {
                    Logger2.logException("parseEventHubClassMask NumberFormatException: ", e);
                }
            }
            if (mask != null) {
                if ((mask & ALL_CLASS_MASK) != 0) return true;
                continue;
            }
            if (CLASS_MASKS.containsKey(className)) return true;
        }
        return false;
    }

    public static String normalizeClassName(String name) {
        if (name == null) return "";
        // Locale.US keeps upper-casing independent of the device locale. At most one prefix is
        // removed.
        String normalized = name.trim().toUpperCase(java.util.Locale.US);
        if (normalized.startsWith("INPUT_DEVICE_CLASS_")) {
            return normalized.substring("INPUT_DEVICE_CLASS_".length());
        }
        if (normalized.startsWith("DEVICE_CLASS_")) {
            return normalized.substring("DEVICE_CLASS_".length());
        }
        return normalized;
    }

    /**
     * put overwrites, so registering an existing name changes its mask. Names are stored exactly
     * as given, so only upper-case names without a prefix can be found through normalizeClassName.
     */
    public static void registerClass(long bitmask, String primaryName, String... aliases) {
        Long m = Long.valueOf(bitmask);
        CLASS_MASKS.put(primaryName, m);
        for (String alias : aliases) {
            CLASS_MASKS.put(alias, m);
        }
    }

    public final InputDevice inputDevice;
    public final DeviceValue deviceValue;
    public int deviceId = -10000;
    public boolean external;

    /**
     * The getClass calls throw NullPointerException at once if deviceValue, keyLayoutFile or
     * keyCharacterMapFile is null. deviceId takes the first run of digits in deviceName, e.g.
     * "event12" gives 12, and stays 0 when the name has no digits.
     */
    public DeviceClassifier(String deviceName, DeviceValue deviceValue, InputDevice inputDevice) {
        this.inputDevice = inputDevice;
        this.deviceValue =deviceValue;
        deviceValue.keyLayoutFile.getClass();
        deviceValue.keyCharacterMapFile.getClass();
        external =deviceValue.isExternal;
        deviceId = 0;
        Matcher m = Pattern.compile("\\d+").matcher(deviceName);
        if (m.find()) {
            deviceId = Integer.parseInt(m.group());
        }
    }


/**
 * Returns false unless matchesClassMask finds a recognizable class, which also covers a null
 * deviceValue. For each token, a numeric mask is ANDed with each requested name's mask, e.g.
 * classes "0x41" with "GAMEPAD" gives 0x41 & 0x40 != 0, so true. A named token matches on shared
 * bits ("MOUSE" vs "CURSOR", both 0x8) or on an equal normalized name. Requested names missing
 * from the table are ignored for numeric tokens.
 */
public final boolean hasAnyClass(String... names) {
    String classes = deviceValue != null ? deviceValue.classes : null;
        if (!matchesClassMask(classes)) return false;

        for (String rawClass : classes.split("\\|")) {
            String className = normalizeClassName(rawClass);
            if (className.isEmpty()) continue;

            Long classMask = null;
            if (className.matches("(?i)(?:0x[0-9a-f]+|\\d+)")) {
                try {
                    classMask = Long.decode(className);
                } catch (NumberFormatException e) {
                    Logger2.logException("parseEventHubClassMask NumberFormatException: ", e);
                }
            }

            if (classMask != null) {
                for (String name : names) {
                    Long target = CLASS_MASKS.get(normalizeClassName(name));
                    if (target != null && (classMask & target) != 0) return true;
                }
                continue;
            }

            Long sourceMask = CLASS_MASKS.get(className);
            for (String name : names) {
                String normalizedTarget = normalizeClassName(name);
                Long targetMask = CLASS_MASKS.get(normalizedTarget);
                if ((sourceMask != null && targetMask != null && (sourceMask & targetMask) != 0)
                        || className.equals(normalizedTarget)) {
                    return true;
                }
            }
        }
        return false;
    }
/**
 * 设备是否支持全部给定按键；没有 InputDevice 时返回 false。
 */
public final boolean hasAllKeys(int... keyCodes) {
    if (inputDevice == null) {
        return false;
    }
    // hasKeys returns one flag per key code in the same order. An empty keyCodes array therefore
    // yields true.
    boolean[] result = inputDevice.hasKeys(keyCodes);
    for (boolean present : result) {
        if (!present) {
            return false;
        }
    }
    return true;
}

/**
 * The checks run in order and the first match decides. List membership tests the original showName
 * rather than the lower-cased one. A name containing "motion sensors" returns false before the
 * gamepad/joystick test. InputDevice.isExternal is only available from API level Q; otherwise the
 * stored flag is used.
 */
public final boolean isExternalDevice() {
    DeviceValue input = deviceValue;
    String lowerName = input.showName != null ? input.showName.toLowerCase() : "";
    if (lowerName.contains("scrcpy") || InputDeviceRegistry.externalDeviceNames.contains(input.showName)) {
        return true;
    }
    if (lowerName.contains("motion sensors") ) {
        return false;
    }
    if (lowerName.contains("gamepad") || lowerName.contains("joystick")) {
        return true;
    }
    if (inputDevice != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        return inputDevice.isExternal();
    }
    return external;
}

/**
 * 手柄：具有 GAMEPAD 或 JOYSTICK 设备类型；没有可识别的设备类型时，以是否支持 JOYSTICK 输入源判定。
 */
public final boolean isGamepad() {
        if (hasAnyClass("JOYSTICK", "GAMEPAD")) return true;
        String classes = deviceValue != null ? deviceValue.classes : null;
        // A recognizable class set without JOYSTICK or GAMEPAD returns false outright. Source bits
        // decide only when no recognizable class exists, and the live InputDevice sources take
        // precedence over the stored ones.
        if (matchesClassMask(classes)) {
            return false;
        }
        int sources = inputDevice != null ? inputDevice.getSources() : deviceValue.sources;
        return (sources & 0x01000010) != 0; // InputDevice.SOURCE_JOYSTICK
    }
}
