package app.mapping.scene;

/**
 * The kinds of mapping the add-key panel offers. The order is fixed: ShortcutMappingHandler,
 * MappingLabelFunction and TriggerSwitchMaps dispatch on the ordinal (for example 14 is
 * StickMouse, 15 Aiming, 22 to 29 the main-role kinds).
 */
public enum MappingItemType {
    Tap,
    Dpad,
    Swipe,
    FourWaySwipe,
    Macro,
    SimpleSwipe,
    ZoomIo,
    GamepadDpad,
    MovementStick,
    CameraStick,
    MobaStick,
    MobaLStick,
    FreeLookStick,
    RecoilForGamepad,
    StickMouse,
    Aiming,
    FreeLook,
    Recoil,
    Moba,
    RightButtonMove,
    MobaCancel,
    MobaDpad,
    TapAndAimOff,
    TapAndAimOn,
    TapAndVirtualMouseOn,
    BackpackPro,
    TmpMouse,
    DrivePro,
    LongPress,
    OrderTap
}
