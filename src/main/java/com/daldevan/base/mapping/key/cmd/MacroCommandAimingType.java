/*
 * Two-valued switch a macro step uses to turn aiming on or off.
 */
package com.daldevan.base.mapping.key.cmd;

public enum MacroCommandAimingType {
    On,
    Off
}
