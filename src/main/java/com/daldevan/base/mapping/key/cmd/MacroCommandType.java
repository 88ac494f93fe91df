/*
 * Tags each MacroCommand subclass; names match the class names exactly.
 */
package com.daldevan.base.mapping.key.cmd;

public enum MacroCommandType {
    TapCommand,
    DelayCommand,
    AimingModeCommand,
    SwitchSceneCommand,
    ShortcutCommand,
    ResetCommand,
    VirtualMouseCommand,
    RecoilCommand
}
