/*
 * Two stick choices; StickMouse.stickType defaults to LStick.
 */
package com.daldevan.base.mapping.key;

public enum StickType {
    LStick,
    RStick,
}
