/*
 * Two-valued on/off switch used by VirtualMouseCommand.
 */
package com.daldevan.base.mapping.key.cmd;

public enum MacroCommandSwitch {
    On,
    Off
}
