/*
 * Immutable holder pairing a float scale with a display label and a string value.
 */
package com.daldevan.master;

public final class OptionItem {
    public final float scale;
    public final String label;
    public final String value;
    public OptionItem(float f, String name, String value) {

        this.scale = f;
        this.label = name;
        this.value = value;
    }
}
