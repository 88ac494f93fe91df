/*
 * Macro step that turns a virtual mouse on or off at a screen position. Instead of rejecting bad
 * input, it repairs it: a null switch becomes On, and a position outside 0 to 100 on either axis
 * becomes the centre (50, 50).
 */
package com.daldevan.base.mapping.key.cmd;

import com.daldevan.base.mapping.PositionData;

public class VirtualMouseCommand extends MacroCommand {
    public MacroCommandSwitch type;
    public PositionData position;

    public VirtualMouseCommand() {
        this.type = MacroCommandSwitch.On;
        this.position = defaultPosition();
        this.commandType = MacroCommandType.VirtualMouseCommand;
    }

    public VirtualMouseCommand(MacroCommandSwitch type) {
        this();
        this.type = type;
    }

    /**
     * Sanitizes right away, so a position such as (120, 30) is replaced by (50, 50) at
     * construction time, not only when check runs.
     */
    public VirtualMouseCommand(MacroCommandSwitch type, PositionData position) {
        this(type);
        this.position = position;
        this.sanitizePosition();
    }

    /**
     * Returns a new object on every call, so two commands never share one mutable default
     * position.
     */
    public static PositionData defaultPosition() {
        return new PositionData(50.0f, 50.0f);
    }

    /**
     * Both bounds are inclusive on both axes: (0, 100) is valid, while (-1, 50) and null are not.
     */
    public static boolean isValidPosition(PositionData position) {
        return position != null
                && position.x >= 0.0f && position.x <= 100.0f
                && position.y >= 0.0f && position.y <= 100.0f;
    }

    /**
     * Both sanitizers run before the test and fill in a non-null type, so check returns true after
     * correcting the fields.
     */
    @Override
    public boolean check() {
        this.sanitizeType();
        this.sanitizePosition();
        return this.type != null;
    }

    /**
     * Replaces the position in place when it is invalid and returns the stored result, so callers
     * get the corrected value.
     */
    public PositionData sanitizePosition() {
        if (!isValidPosition(this.position)) {
            this.position = defaultPosition();
        }
        return this.position;
    }

    public MacroCommandSwitch sanitizeType() {
        if (this.type == null) {
            this.type = MacroCommandSwitch.On;
        }
        return this.type;
    }
}
