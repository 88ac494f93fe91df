/*
 * Holds three attribute resource ids in one shared static array.
 */
package com.daldevan.master;

public abstract class AttrIds {
    public static final int[] ATTRIBUTES = {2130968669, 2130968670, 2130968674};
}
