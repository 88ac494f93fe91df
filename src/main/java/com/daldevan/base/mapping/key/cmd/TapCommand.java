/*
 * Macro step that taps a position for a duration, 50 by default. Without arguments it uses
 * PositionData's own default position.
 */
package com.daldevan.base.mapping.key.cmd;

import com.daldevan.base.mapping.PositionData;

public class TapCommand extends MacroCommand {
    public PositionData position;
    public int duration;

    public TapCommand() {
        this.position = new PositionData();
        this.duration = 50;
        this.commandType = MacroCommandType.TapCommand;
    }

    /**
     * The position is stored as given, so passing null makes check return false.
     */
    public TapCommand(PositionData position) {
        this();
        this.position = position;
    }

    @Override
    public boolean check() {
        return this.position != null && this.position.x >= 0.0f && this.position.x <= 100.0f
                && this.position.y >= 0.0f && this.position.y <= 100.0f;
    }
}
