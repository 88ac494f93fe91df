/*
 * Macro step that waits for an integer delay, 30 by default.
 */
package com.daldevan.base.mapping.key.cmd;

public class DelayCommand extends MacroCommand {
    public int delay;

    public DelayCommand() {
        this.delay = 30;
        this.commandType = MacroCommandType.DelayCommand;
    }

    public DelayCommand(int delay) {
        this();
        this.delay = delay;
    }

    /**
     * Clamps delay in place instead of rejecting it, so it always returns true: 5 becomes 10 and
     * 20000 becomes 10000.
     */
    @Override
    public boolean check() {
        if (this.delay < 10) {
            this.delay = 10;
        }
        if (this.delay > 10000) {
            this.delay = 10000;
        }
        return true;
    }
}
