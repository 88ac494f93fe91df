/*
 * Directional pad mapping built from four direction shortcuts and an optional radius-change key,
 * with settings for release delay, radius offset and movement variation. updateShortcuts validates
 * the keys and rebuilds the shared shortcuts list from them, and isGamepadDpad recognises one
 * fixed four-key layout.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.AbstractDpad;
import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.utils.KeyClassifier;

public class Dpad extends AbstractDpad {
    public Shortcut changeRadiusShortcut;
    public Shortcut down;
    public Shortcut left;
    public Shortcut right;
    public Shortcut up;
    public int releaseDelay = 80;
    public boolean enableRadiusChange = false;
    public float radiusOffsetValue = 10.0f;
    public boolean holdToChangeRadius = true;
    public boolean enableHumanLikeMovement = false;
    public float randomOffset = 3.0f;
    public boolean enableJitter = true;
    public float jitterAmplitude = 2.0f;
    public int jitterPeriodMs = 500;
    public float arcAmplitudeMin = 1.0f;
    public float arcAmplitudeMax = 3.0f;

    public Dpad() {
        this.mappingType = MappingType.Dpad;
    }

    @Override
    public String getMinVersion() {
        return "0.3.881";
    }

    /**
     * True only when every direction is a single non-combo key whose name equals the one
     * KeyClassifier gives for that direction's code. It dereferences all four direction fields
     * without a null check, so they must be set.
     */
    public boolean isGamepadDpad() {
        return !this.up.isCombo() && KeyClassifier.keyNameOf(2001019).equals(this.up.keyName) && !this.down.isCombo() && KeyClassifier.keyNameOf(2001020).equals(this.down.keyName) && !this.left.isCombo() && KeyClassifier.keyNameOf(2001021).equals(this.left.keyName) && !this.right.isCombo() && KeyClassifier.keyNameOf(2001022).equals(this.right.keyName);
    }

    @Override
    public boolean updateShortcuts() {
        if (this.up == null || this.down == null || this.left == null || this.right == null || (this.enableRadiusChange && this.changeRadiusShortcut == null) || !this.up.isValid() || !this.down.isValid() || !this.left.isValid() || !this.right.isValid() || (this.enableRadiusChange && !this.changeRadiusShortcut.isValid())) {
            return false;
        }
        this.shortcuts.clear();
        // The registration order is up, left, down, right, which differs from the field order.
        this.shortcuts.add(this.up);
        this.shortcuts.add(this.left);
        this.shortcuts.add(this.down);
        this.shortcuts.add(this.right);
        if (this.enableRadiusChange) {
            this.shortcuts.add(this.changeRadiusShortcut);
        }
        return true;
    }
}
