/*
 * Maps Android key codes, mouse-button codes and app-specific codes to short display labels and
 * names, and back again. A single instance, created when the class is first used, fills fixed
 * label and direction tables and builds a Gson serializer with custom adapters for MappingData and
 * MacroCommand. getKeyLabel tries the virtual keyboard's printed character first, then the fixed
 * table, and finally a name from getKeyName with its prefix removed. getKeyName fills its reverse
 * caches from KeyEvent and MotionEvent constants on its first call, and getKeyCode turns a name
 * back into a code.
 */
package com.daldevan.base.utils;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.MappingSerializer;
import com.daldevan.base.mapping.key.cmd.MacroCommand;
import com.daldevan.base.mapping.key.cmd.MacroCommandSerializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeyLabels {
    
    public static final KeyLabels INSTANCE = new KeyLabels();

    /**
     * Filled only in the constructor and read by getKeyLabel. Several codes share a label here,
     * for example both Ctrl codes give "Ctl".
     */
    public final HashMap<Integer, String> labelsByCode = new HashMap<>();

    /**
     * Label-to-code map filled by getKeyName. When two codes share a label, the code visited last
     * during the fill wins, and the order of reflected fields is not fixed.
     */
    public final ConcurrentHashMap<String, Integer> codesByLabel = new ConcurrentHashMap<>();
    /**
     * Holds every static int KEYCODE_ constant of KeyEvent, by name. It stays empty until the
     * first getKeyName call, and its emptiness is what triggers that fill.
     */
    public final ConcurrentHashMap<String, Integer> codesByFieldName = new ConcurrentHashMap<>();
    /**
     * Holds the MotionEvent BUTTON_ constants plus 1001000. getKeyName does not search this map,
     * so a button code's name comes from KeyClassifier.nameForCode.
     */
    public final ConcurrentHashMap<String, Integer> buttonCodes = new ConcurrentHashMap<>();

    public final Gson serializer;

    /**
     * Holds eight of the labelled codes: the two scroll codes, both sticks and the four diagonals.
     * The four straight 2001xxx arrows are not in it.
     */
    public final ArrayList<Integer> directionCodes = new ArrayList<>();


    private KeyLabels() {
        labelsByCode.put(1001008, "BMB");
        labelsByCode.put(1001016, "FMB");
        labelsByCode.put(1001001, "LMB");
        labelsByCode.put(1001002, "RMB");
        labelsByCode.put(1001032, "Stylus1");
        labelsByCode.put(1001064, "Stylus2");
        labelsByCode.put(1001004, "MMB");

        labelsByCode.put(1001101, "ScrollUp");
        labelsByCode.put(1001102, "ScrollDown");
        labelsByCode.put(2000001, "LStick");
        labelsByCode.put(2000002, "RStick");
        // The same arrow glyphs label both these 2001xxx codes and the plain DPAD codes below, so
        // a label alone cannot tell them apart.
        labelsByCode.put(2001020, "\u2193");
        labelsByCode.put(2001269, "\u2199");
        labelsByCode.put(2001271, "\u2198");
        labelsByCode.put(2001021, "\u2190");
        labelsByCode.put(2001022, "\u2192");
        labelsByCode.put(2001019, "\u2191");
        labelsByCode.put(2001268, "\u2196");
        labelsByCode.put(2001270, "\u2197");
        labelsByCode.put(KeyEvent.KEYCODE_DPAD_UP, "\u2191");
        labelsByCode.put(KeyEvent.KEYCODE_DPAD_DOWN, "\u2193");
        labelsByCode.put(KeyEvent.KEYCODE_DPAD_LEFT, "\u2190");
        labelsByCode.put(KeyEvent.KEYCODE_DPAD_RIGHT, "\u2192");

        labelsByCode.put(KeyEvent.KEYCODE_CTRL_LEFT, "Ctl");
        labelsByCode.put(KeyEvent.KEYCODE_CTRL_RIGHT, "Ctl");

        labelsByCode.put(KeyEvent.KEYCODE_SHIFT_LEFT, "Sht");
        labelsByCode.put(KeyEvent.KEYCODE_SHIFT_RIGHT, "Sht");

        labelsByCode.put(KeyEvent.KEYCODE_ALT_LEFT, "Alt");
        labelsByCode.put(KeyEvent.KEYCODE_ALT_RIGHT, "Alt");

        labelsByCode.put(KeyEvent.KEYCODE_META_LEFT, "Win");
        labelsByCode.put(KeyEvent.KEYCODE_META_RIGHT, "Win");

        directionCodes.add(1001101);
        directionCodes.add(1001102);
        directionCodes.add(2000001);
        directionCodes.add(2000002);
        directionCodes.add(2001269);
        directionCodes.add(2001271);
        directionCodes.add(2001268);
        directionCodes.add(2001270);


        
        // Adapters must be registered before create(), because the built Gson keeps only the
        // adapters registered up to that point.
        GsonBuilder builder = new GsonBuilder();

        builder.registerTypeAdapter(MappingData.class, new MappingSerializer());


        builder.registerTypeAdapter(MacroCommand.class, new MacroCommandSerializer());
        serializer = builder.create();
    }

    /**
     * Converts key name (e.g., "KEYCODE_W") to integer code (e.g., Key.KEYCODE_W).
     */
    public static int getKeyCode(String name) {
        try {
            // First try the KeyEvent constant of that name
            Field field = KeyEvent.class.getField(name);
            // getField sees only public fields. A missing, non-static or non-int field throws, and
            // control falls into the catch.
            return field.getInt(null);
        } catch (Exception e) {
            // Otherwise check the known extra names
            Integer code = KeyClassifier.codesByName.get(name);
            if (code != null) return code;

            // Fall back to a parsed code, shifted into the 3000000 range
            int lastDigitIndex = KeyClassifier.parseCode(name);
            // Only parsed values from 1 to 65535 are kept: a parse of 42 returns 3000042, while 0,
            // -1 or 70000 return -1.
            return lastDigitIndex != -1 && lastDigitIndex > 0 && lastDigitIndex <= 0xFFFF ? lastDigitIndex + 3000000 : -1;
        }
    }

    /**
     * Returns the constant name for a key code, filling the name caches on first use.
     */
    public final String getKeyName(int keyCode) {
        // The fill runs only while the cache is empty; once it is filled, every call is a plain
        // lookup.
        if (codesByFieldName.isEmpty()) {
            Field[] fields = KeyEvent.class.getDeclaredFields();
            for (Field field : fields) {
                if (Modifier.isStatic(field.getModifiers()) && field.getName().startsWith("KEYCODE_")) {
                    try {
                        field.setAccessible(true);
                        if (field.getType() == int.class) {
                            int eventId = field.getInt(null); // Pass null for static fields
                            // Stored before the label is made: a key without a printed label
                            // asks getKeyName again, which must find it rather than refill.
                            codesByFieldName.put(field.getName(), eventId);
                            String label = getKeyLabel(eventId, false);
                            codesByLabel.put(label, eventId);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

            Field[] fields2 = MotionEvent.class.getDeclaredFields();
            for (Field field : fields2) {
                if (Modifier.isStatic(field.getModifiers()) && field.getName().startsWith("BUTTON_")) {
                    try {
                        field.setAccessible(true);
                        if (field.getType() == int.class) {
                            // Shifts each button value by 1001000, so button codes fall in the
                            // same 1001xxx range as the matching entries of labelsByCode.
                            int eventId = field.getInt(null) + 1001000; // Pass null for static fields
                            String label = getKeyLabel(eventId, false);
                            buttonCodes.put(field.getName(), eventId);
                            codesByLabel.put(label, eventId);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Linear scan of the map. If several constant names share a code, whichever name the map
        // yields first is returned.
        for (Map.Entry<String, Integer> entry : codesByFieldName.entrySet()) {
            if (entry.getValue() == keyCode) return entry.getKey();
        }

        // Codes outside KeyEvent's constants, including the button codes, are named by
        // KeyClassifier.
        return KeyClassifier.nameForCode(keyCode);
    }

    /**
     * Returns a short display label for a key code.
     */
    public final String getKeyLabel(int keyCode, boolean isMouse) {
        
        // Example: 1001 with isMouse set becomes 1001001, which labelsByCode maps to "LMB".
        if (isMouse) keyCode += 1000000;

        // The virtual keyboard map is loaded on every call. Only a printable, defined, non-space
        // character is used, so letters and digits return as a single character and the later
        // steps are skipped.
        KeyCharacterMap keyCharacterMap = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        char displayLabel = keyCharacterMap.getDisplayLabel(keyCode);
        if (displayLabel != 0 && !Character.isWhitespace(displayLabel) && Character.isDefined(displayLabel)) {
            String s = String.valueOf(displayLabel);
            return s.trim();
        }

        // Reached only for codes with no printed character, which is why the arrow and modifier
        // entries here take effect.
        if (labelsByCode.containsKey(keyCode)) {
            return labelsByCode.get(keyCode);
        }

        String keyCodeName = getKeyName(keyCode);

        // Checked before the plain KEYCODE_ prefix, because such names also start with it:
        // KEYCODE_BUTTON_A gives "A", while KEYCODE_F1 gives "F1".
        if (keyCodeName.startsWith("KEYCODE_BUTTON_")) {
            String fallbackName = keyCodeName.replace("KEYCODE_BUTTON_", "");
            return fallbackName;
        }
        if (keyCodeName.startsWith("KEYCODE_")) {
            String fallbackName = keyCodeName.replace("KEYCODE_", "");
            return fallbackName;
        }

        return keyCodeName;
    }
}
