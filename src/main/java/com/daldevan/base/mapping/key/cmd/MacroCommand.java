/*
 * Abstract base for macro steps; each subclass sets commandType and defines check.
 */
package com.daldevan.base.mapping.key.cmd;

public abstract class MacroCommand {
    public MacroCommandType commandType;

    public MacroCommand() {
        this.commandType = MacroCommandType.TapCommand;
    }

    public abstract boolean check();
}
