/*
 * Converts fixed custom key codes to names and back, and classifies key names by numeric band. A
 * static initializer reads the CODE_ constants by reflection and fills two lookup tables. nameOf
 * consults those tables and renders codes in the 3000000 band as U plus the offset, while
 * parseUnknownCode reads such names back into the offset. The range checks resolve a name through
 * KeyLabels.getKeyCode and test exclusive bounds; codes from 3000000 up match none of them. The
 * methods at the end are alternate names that delegate unchanged.
 */
package com.daldevan.base.utils;

import java.lang.reflect.Field;
import java.util.HashMap;

public class KeyClassifier {
    public static final int CODE_BUTTON_BACK = 1001008;
    public static final int CODE_BUTTON_FORWARD = 1001016;
    public static final int CODE_BUTTON_PRIMARY = 1001001;
    public static final int CODE_BUTTON_SCROLL_DOWN = 1001102;
    public static final int CODE_BUTTON_SCROLL_UP = 1001101;
    public static final int CODE_BUTTON_SECONDARY = 1001002;
    public static final int CODE_BUTTON_STYLUS_PRIMARY = 1001032;
    public static final int CODE_BUTTON_STYLUS_SECONDARY = 1001064;
    public static final int CODE_BUTTON_TERTIARY = 1001004;
    public static final int CODE_PAD_DOWN = 2001020;
    public static final int CODE_PAD_DOWN_LEFT = 2001269;
    public static final int CODE_PAD_DOWN_RIGHT = 2001271;
    public static final int CODE_PAD_LEFT = 2001021;
    public static final int CODE_PAD_LEFT_STICK = 2000001;
    public static final int CODE_PAD_RIGHT = 2001022;
    public static final int CODE_PAD_RIGHT_STICK = 2000002;
    public static final int CODE_PAD_UP = 2001019;
    public static final int CODE_PAD_UP_LEFT = 2001268;
    public static final int CODE_PAD_UP_RIGHT = 2001270;
    /**
     * Band bounds; the checks below repeat these numbers as literals, so a change here has to be
     * mirrored there.
     */
    public static final int CUSTOM_BASE = 1000000;
    public static final int CUSTOM_BUTTONS_BASE = 1001000;
    public static final int CUSTOM_PAD_BASE = 2000000;
    public static final int CUSTOM_PAD_BUTTONS_BASE = 2001000;
    public static final int CUSTOM_PAD_END = 2002000;
    public static final int CUSTOM_UNKNOWN_BASE = 3000000;
    public static final int CUSTOM_UNKNOWN_END = 3065536;
    /**
     * Largest offset nameOf renders in the unknown band, so 3065535 is the last code named U65535.
     */
    public static final int MAX_UNKNOWN_SCAN_CODE = 65535;
    public static final String NAME_UNKNOWN = "UNKNOWN";
    /**
     * Filled by the static block. Static initializers run in text order, and these maps are
     * declared before the block, so they exist when the block writes to them.
     */
    public static final HashMap<String, Integer> codesByName = new HashMap<>();
    public static final HashMap<Integer, String> namesByCode = new HashMap<>();

    // Builds the name/code tables from the CODE_ constants declared above
    static {
        try {
            // getDeclaredFields has no fixed order, so two CODE_ constants with the same value
            // would leave namesByCode holding whichever was read last.
            for (Field f : KeyClassifier.class.getDeclaredFields()) {
                String fieldName = f.getName();
                // Every field here is static, so get(null) works; fields without the CODE_ prefix,
                // the two maps included, are read and skipped.
                Object v = f.get(null);
                if (fieldName.startsWith("CODE_") && (v instanceof Integer)) {
                    // The prefix is stripped: CODE_PAD_UP is stored as PAD_UP paired with 2001019.
                    String keyName = fieldName.substring("CODE_".length());
                    codesByName.put(keyName, (Integer) v);
                    namesByCode.put((Integer) v, keyName);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * A table name wins; otherwise codes 3000000..3065535 become U plus the offset. Example:
     * 3000042 gives U42, while 3065536, or any code below 3000000 that is not in the table, gives
     * UNKNOWN.
     */
    public static String nameOf(int code) {
        String name = namesByCode.get(code);
        if (name != null) {
            return name;
        }
        int idx = code - 3000000;
        return (idx < 0 || idx > 65535) ? NAME_UNKNOWN : "U" + idx;
    }

    /**
     * Matches only the stripped CODE_ names such as PAD_UP; U<n> names and NAME_UNKNOWN are not in
     * the table.
     */
    public static boolean isKnownName(String name) {
        if (name != null && !name.isEmpty()) {
            return codesByName.containsKey(name);
        }
        return false;
    }

    /**
     * Returns the scan offset, not the 3000000-based code, so U42 gives 42. Zero, negatives,
     * values above 65535, a bare U and non-digit text all give -1.
     */
    public static int parseUnknownCode(String name) {
        if (name == null) return -1;
        if (name.isEmpty() || !name.startsWith("U")) {
            return -1;
        }
        String idxStr = name.substring(1);
        if (idxStr.isEmpty()) return -1;
        try {
            int idx = Integer.parseInt(idxStr);
            return (idx <= 0 || idx > 65535) ? -1 : idx;
        } catch (NumberFormatException ignored) {
            return -1;
        }
    }

    /**
     * Bounds are exclusive: 1001001 (BUTTON_PRIMARY) passes, while 1001000 itself and 2000000
     * fail.
     */
    public static boolean isButtonCode(String str) {
        if (str.isEmpty()) {
            return false;
        }
        int keyCode = KeyLabels.getKeyCode(str);
        return keyCode > 1001000 && keyCode < 2000000;
    }

    /**
     * Spans both bands below 2000000, so it is true whenever isBaseCustom or isButtonCode is true.
     */
    public static boolean isCustomKeyCode(String str) {
        if (str.isEmpty()) {
            return false;
        }
        int keyCode = KeyLabels.getKeyCode(str);
        return keyCode > 1000000 && keyCode < 2000000;
    }

    /**
     * Covers 2000001..2001999, which is the union of isPadAnalog and isPadButton plus 2001000
     * itself.
     */
    public static boolean isPadCode(String str) {
        if (str.isEmpty()) {
            return false;
        }
        int keyCode = KeyLabels.getKeyCode(str);
        return keyCode > 2000000 && keyCode < 2002000;
    }

    /**
     * Covers 2000001..2000999, which holds PAD_LEFT_STICK and PAD_RIGHT_STICK.
     */
    public static boolean isPadAnalog(String str) {
        if (str.isEmpty()) {
            return false;
        }
        int keyCode = KeyLabels.getKeyCode(str);
        return keyCode > 2000000 && keyCode < 2001000;
    }

    /**
     * Covers 2001001..2001999, which holds the PAD_ direction codes, for example PAD_UP at
     * 2001019.
     */
    public static boolean isPadButton(String str) {
        if (str.isEmpty()) {
            return false;
        }
        int keyCode = KeyLabels.getKeyCode(str);
        return keyCode > 2001000 && keyCode < 2002000;
    }

    /**
     * Covers 1000001..1000999; none of the CODE_ constants declared here falls in this band.
     */
    public static boolean isBaseCustom(String str) {
        if (str.isEmpty()) {
            return false;
        }
        int keyCode = KeyLabels.getKeyCode(str);
        return keyCode > 1000000 && keyCode < 1001000;
    }

    // The names the mapping model calls these checks by. Mouse keys lie in 1000000..1999999
    // (movement below 1001000, buttons above), pad keys in 2000001..2001999 (sticks below
    // 2001000, buttons above), and "custom" means one of the two non-KeyEvent bands before
    // 2000000, as in isCustomKeyCode.

    public static String getKeyName(int code) {
        return nameOf(code);
    }

    public static String keyNameOf(int code) {
        return nameOf(code);
    }

    public static String nameForCode(int code) {
        return nameOf(code);
    }

    /**
     * Despite its name, returns the U<n> offset, not a key code.
     */
    public static int parseCode(String name) {
        return parseUnknownCode(name);
    }

    /** Scan index of a "U<n>" key, or -1 for every other name. */
    public static int getCustomKeyIndex(String name) {
        return parseUnknownCode(name);
    }

    public static boolean isCustomKey(String str) {
        return isCustomKeyCode(str);
    }

    /**
     * Same band as isCustomKey; the two names can be used interchangeably.
     */
    public static boolean isMouseKey(String str) {
        return isCustomKeyCode(str);
    }

    public static boolean isMouseButtonKey(String str) {
        return isButtonCode(str);
    }

    public static boolean isNativeMouseKey(String str) {
        return isButtonCode(str);
    }

    public static boolean isMouseActionMoveKey(String str) {
        return isBaseCustom(str);
    }

    public static boolean isMouseMotionKey(String str) {
        return isBaseCustom(str);
    }

    public static boolean isGamepadKey(String str) {
        return isPadCode(str);
    }

    public static boolean isGamepadButtonKey(String str) {
        return isPadButton(str);
    }

    public static boolean isNativeGamepadKey(String str) {
        return isPadButton(str);
    }

    public static boolean isGamepadActionMoveKey(String str) {
        return isPadAnalog(str);
    }

    public static boolean isGamepadMotionKey(String str) {
        return isPadAnalog(str);
    }
}
