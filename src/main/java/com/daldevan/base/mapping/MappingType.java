/*
 * Type tags read from the mappingType JSON property; MappingSerializer maps every constant except
 * UNKNOWN to the class with the same simple name.
 */
package com.daldevan.base.mapping;

public enum MappingType {
    Tap,
    Dpad,
    Swipe,
    Macro,
    FourWaySwipe,
    SimpleSwipe,
    ZoomIo,
    Aiming,
    FreeLook,
    Recoil,
    CameraPanStick,
    DpadStick,
    FreeLookStick,
    MobaStick,
    StickMouse,
    Moba,
    RightButtonMove,
    MobaCancel,
    MobaDpad,
    Info,
    UNKNOWN,
}
