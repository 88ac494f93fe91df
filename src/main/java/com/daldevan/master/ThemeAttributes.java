/*
 * Holds one shared static array of three integer resource ids.
 */
package com.daldevan.master;

public abstract class ThemeAttributes {
    public static final int[] themeAttrs = {2130968669, 2130968670, 2130968674};
}
