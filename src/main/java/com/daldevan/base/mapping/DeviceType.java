/*
 * Input device kinds; MappingConfigData defaults its deviceType to Mixed.
 */
package com.daldevan.base.mapping;

public enum DeviceType {
    Mixed,
    Gamepad,
    KeyboardMouse
}
