/*
 * Key binding made of a main keyName and an optional modifier, pressed either in sequence or
 * together, plus when and how it fires. serialize produces the text form, unserialize parses it
 * back, and getShowName builds display text through KeyLabels. There are three levels of equality:
 * basicEquals compares the keys and the flag, fullEquals and equals add triggerType, and
 * configEquals also adds activeMode. The remaining predicates classify the two keys through
 * KeyClassifier to tell which input streams the binding reads.
 */
package com.daldevan.base.mapping;

import android.view.KeyEvent;

import com.daldevan.base.utils.KeyClassifier;
import com.daldevan.base.utils.KeyLabels;

import java.util.Objects;

public class Shortcut {
    /**
     * isSimultaneous ? keyA&keyB : keyA+keyB
     */
    public String keyName = "";
    public String modifier = "";
    public boolean isSimultaneous = false;
    public TriggerType triggerType = TriggerType.Sync;
    public ActiveMode activeMode = ActiveMode.Always;

    public Shortcut() {
    }

    /**
     * Matches only when keyName equals the name KeyClassifier gives for code 1001001 and the
     * modifier is null or empty.
     */
    public static boolean isLmb(Shortcut shortcut) {
        return Objects.equals(shortcut.keyName, KeyClassifier.getKeyName(1001001))
                && (shortcut.modifier == null || shortcut.modifier.equals(""));
    }

    public static Shortcut unserialize(String data) {
        // An & anywhere in the text selects simultaneous parsing; otherwise + is the delimiter.
        // The split limit of 2 leaves any further delimiters inside the second part.
        boolean isSimultaneous = data.contains("&");

        // Split the input string based on the delimiter "&" or "+"
        String[] keys = data.split(isSimultaneous ? "&" : "\\+", 2); // Split into max 2 parts

        Shortcut shortcut = new Shortcut();
        // Extract modifier and keyName based on the split count
        if (keys.length == 2) {
            // The two forms store their parts in opposite order. "A&B" gives keyName A and
            // modifier B, while "A+B" gives modifier A and keyName B, mirroring serialize.
            shortcut.modifier = keys[isSimultaneous ? 1 : 0];
            shortcut.keyName = keys[isSimultaneous ? 0 : 1];
        } else if (keys.length == 1) {
            // With no delimiter, the whole string becomes keyName and modifier keeps its empty
            // default.
            shortcut.keyName = keys[0];
        } else {
            throw new IllegalArgumentException("Invalid shortcut format");
        }

        shortcut.isSimultaneous = isSimultaneous;
        return shortcut;
    }


    public Shortcut(String keyName, String modifier) {
        this.keyName = keyName;
        this.modifier = modifier;
    }


    /**
     * For simultaneous keys, the pair is ordered by key code, with the lower code going to keyName
     * and a tie keeping keyA there. This makes (B, A) and (A, B) build equal shortcuts. Sequential
     * input keeps keyA as keyName and keyB as modifier.
     */
    public Shortcut(String keyA, String keyB, boolean isSimultaneous) {
        if (isSimultaneous) {
            if (KeyLabels.getKeyCode(keyA) > KeyLabels.getKeyCode(keyB)) {
                this.keyName = keyB;
                this.modifier = keyA;
            } else {
                this.keyName = keyA;
                this.modifier = keyB;
            }
        } else {
            this.keyName = keyA;
            this.modifier = keyB;
        }
        this.isSimultaneous = isSimultaneous;
    }

    /**
     * Ignores triggerType and activeMode; a null argument compares as false.
     */
    public boolean basicEquals(Shortcut shortcut) {
        if (shortcut == null) {
            return false;
        }
        return Objects.equals(shortcut.modifier, this.modifier)
                && Objects.equals(shortcut.keyName, this.keyName)
                && shortcut.isSimultaneous == this.isSimultaneous;
    }

    /**
     * fullEquals runs first, so a null argument returns false before activeMode is read. A null
     * activeMode counts as Always on either side.
     */
    public boolean configEquals(Shortcut shortcut) {
        return this.fullEquals((shortcut))
                && (this.activeMode == null ? ActiveMode.Always : this.activeMode)
                == (shortcut.activeMode == null ? ActiveMode.Always : shortcut.activeMode);
    }

    public Shortcut copy() {
        Shortcut shortcut = new Shortcut();
        shortcut.keyName = this.keyName;
        shortcut.modifier = this.modifier;
        shortcut.isSimultaneous = this.isSimultaneous;
        shortcut.triggerType = this.triggerType;
        // A null activeMode is normalized to Always, so a copy never has a null activeMode, while
        // triggerType is copied as is.
        shortcut.activeMode = this.activeMode == null ? ActiveMode.Always : this.activeMode;
        return shortcut;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses class equality rather than instanceof, so a subclass instance never equals a plain
        // Shortcut.
        if (o == null || getClass() != o.getClass()) return false;
        Shortcut target = (Shortcut) o;
        return fullEquals(target);
    }

    public boolean fullEquals(Shortcut shortcut) {
        if (shortcut == null) {
            return false;
        }
        return Objects.equals(shortcut.modifier, this.modifier)
                && Objects.equals(shortcut.keyName, this.keyName)
                && shortcut.isSimultaneous == this.isSimultaneous
                && Objects.equals(shortcut.triggerType, this.triggerType);
    }

    public String getShowName() {
        String a, b;
        // Returns "Null" only when both parts are empty; a null part throws NullPointerException
        // at isEmpty.
        if (modifier.isEmpty() && keyName.isEmpty()) {
            return "Null";
        } else if (isSimultaneous) {
            // Simultaneous labels keep the stored order, keyName then modifier, while the
            // sequential form puts the modifier label first, as in Shift+A.
            a = KeyLabels.INSTANCE.getKeyLabel(KeyLabels.getKeyCode(keyName), false);
            b = KeyLabels.INSTANCE.getKeyLabel(KeyLabels.getKeyCode(modifier), false);
            return a + "&" + b;
        } else if (modifier.isEmpty()) {
            return KeyLabels.INSTANCE.getKeyLabel(KeyLabels.getKeyCode(keyName), false);
        } else {
            a = KeyLabels.INSTANCE.getKeyLabel(KeyLabels.getKeyCode(modifier), false);
            b = KeyLabels.INSTANCE.getKeyLabel(KeyLabels.getKeyCode(keyName), false);
            return a + "+" + b;
        }
    }

    public boolean hasKeyDownEvent() {
        // False when keyName is either name KeyClassifier gives for codes 2000001 and 2000002; the
        // modifier is not examined.
        return !Objects.equals(this.keyName, KeyClassifier.getKeyName(2000001))
                && !Objects.equals(this.keyName, KeyClassifier.getKeyName(2000002));
    }

    public boolean hasKeyUpEvent() {
        // False when keyName resolves to a code listed in KeyLabels' directionCodes.
        return !KeyLabels.INSTANCE.directionCodes.contains(KeyLabels.getKeyCode(keyName));
    }


    @Override
    public int hashCode() {
        // Hashes the same four fields that fullEquals compares, leaving out activeMode, which
        // keeps it consistent with equals.
        return Objects.hash(keyName, modifier, isSimultaneous, triggerType);
    }

    public boolean involvesKey(String keyName) {
        // The parameter shadows the field, so the argument is compared with this.keyName and
        // this.modifier.
        return Objects.equals(keyName, this.keyName) || Objects.equals(this.modifier, keyName);
    }

    public boolean isCombo() {
        // Any non-empty modifier, sequential or simultaneous, makes a combo.
        return !modifier.isEmpty();
    }

    public boolean isCustom() {
        if (modifier.isEmpty() && keyName.isEmpty()) {
            return false;
        }
        // A part counts as custom either through isCustomKey or by having a custom index other
        // than -1.
        return KeyClassifier.isCustomKey(modifier)
                || KeyClassifier.isCustomKey(keyName)
                || KeyClassifier.getCustomKeyIndex(modifier) != -1
                || KeyClassifier.getCustomKeyIndex(keyName) != -1;
    }

    public boolean isNativeGamepadButton() {
        // Only a single key that has a key-up event can qualify, so combos and direction keys are
        // rejected before classification.
        if (!isCombo() && hasKeyUpEvent()) {
            // The key is accepted by either KeyClassifier's gamepad check or Android's
            // KeyEvent.isGamepadButton on the resolved key code.
            return KeyClassifier.isNativeGamepadKey(keyName) || KeyEvent.isGamepadButton(KeyLabels.getKeyCode(keyName));
        } else {
            return false;
        }
    }

    public boolean isNativeMouseButton() {
        if (!isCombo() && hasKeyUpEvent()) {
            return KeyClassifier.isNativeMouseKey(keyName);
        }
        return false;
    }

    public boolean isRelative(Shortcut shortcut) {
        // The check is asymmetric. This keyName is compared with both parts of the other, but this
        // modifier only with the other's keyName. So Shift+A and Shift+B are unrelated, because
        // modifiers are never compared with each other.
        return (!this.keyName.isEmpty() && Objects.equals(shortcut.modifier, this.keyName))
                || (!this.keyName.isEmpty() && Objects.equals(shortcut.keyName, this.keyName))
                || (!this.modifier.isEmpty() && Objects.equals(this.modifier, shortcut.keyName));
    }

    public boolean isValid() {
        // Requires both parts to be non-null and keyName to be non-empty. An empty modifier is
        // allowed, so a shortcut with only a modifier is invalid.
        return modifier != null
                && keyName != null
                && !keyName.isEmpty();
    }

    public String serialize() {
        // Inverse of unserialize. For example, keyName A with modifier Shift gives "Shift+A", or
        // "A&Shift" when simultaneous, and both parse back to the same fields.
        if (isSimultaneous) {
            return keyName + "&" + modifier;
        } else if (modifier.isEmpty()) {
            return keyName;
        }
        return modifier + "+" + keyName;
    }

    @Override
    public String toString() {
        return serialize();
    }

    public boolean willReadGamepadActionMoveEvent() {
        // Each willRead check is true when either part matches the KeyClassifier category.
        return KeyClassifier.isGamepadMotionKey(keyName) || KeyClassifier.isGamepadMotionKey(modifier);
    }

    public boolean willReadGamepadButtonEvent() {
        return KeyClassifier.isGamepadButtonKey(keyName) || KeyClassifier.isGamepadButtonKey(modifier);
    }

    public boolean willReadKeyEvent() {
        // Only keyName is checked: a key that is not custom reads key events, and a custom one
        // does too when it has a custom index.
        return !KeyClassifier.isCustomKey(keyName) || KeyClassifier.getCustomKeyIndex(keyName) != -1;
    }

    public boolean willReadMouseActionMoveEvent() {
        return KeyClassifier.isMouseMotionKey(keyName) || KeyClassifier.isMouseMotionKey(modifier);
    }

    public boolean willReadMouseButtonEvent() {
        return KeyClassifier.isMouseButtonKey(keyName) || KeyClassifier.isMouseButtonKey(modifier);
    }
}
