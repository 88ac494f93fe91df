/*
 * Macro step with no data of its own; check always accepts it.
 */
package com.daldevan.base.mapping.key.cmd;

public class ResetCommand extends MacroCommand {
    public ResetCommand() {
        this.commandType = MacroCommandType.ResetCommand;
    }

    @Override
    public boolean check() {
        return true;
    }
}
