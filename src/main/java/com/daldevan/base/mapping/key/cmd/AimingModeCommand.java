/*
 * Macro step that switches aiming mode at a screen position; defaults are On at (50, 50).
 */
package com.daldevan.base.mapping.key.cmd;

import com.daldevan.base.mapping.PositionData;

public class AimingModeCommand extends MacroCommand {
    public MacroCommandAimingType aimingType;
    public PositionData position;

    public AimingModeCommand() {
        this.aimingType = MacroCommandAimingType.On;
        this.position = new PositionData(50.0f, 50.0f);
        this.commandType = MacroCommandType.AimingModeCommand;
    }

    /**
     * Constructors chain through this(), so each sets the defaults first and then overwrites only
     * the fields it is given.
     */
    public AimingModeCommand(MacroCommandAimingType type) {
        this();
        this.aimingType = type;
    }

    public AimingModeCommand(MacroCommandAimingType type, PositionData position) {
        this(type);
        this.position = position;
    }

    @Override
    public boolean check() {
        return this.position != null && this.position.x >= 0.0f && this.position.x <= 100.0f && this.position.y >= 0.0f && this.position.y <= 100.0f && this.aimingType != null;
    }
}
