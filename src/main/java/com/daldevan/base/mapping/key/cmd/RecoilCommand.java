/*
 * Macro step carrying an integer level, 0 by default. check accepts any level, including
 * negatives.
 */
package com.daldevan.base.mapping.key.cmd;

public class RecoilCommand extends MacroCommand {
    public int level;

    public RecoilCommand() {
        this.level = 0;
        this.commandType = MacroCommandType.RecoilCommand;
    }

    public RecoilCommand(int level) {
        this();
        this.level = level;
    }

    @Override
    public boolean check() {
        return true;
    }
}
