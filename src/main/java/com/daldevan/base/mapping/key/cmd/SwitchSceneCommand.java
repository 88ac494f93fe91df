/*
 * Macro step that switches to a scene by name.
 */
package com.daldevan.base.mapping.key.cmd;

public class SwitchSceneCommand extends MacroCommand {
    public String sceneName;

    public SwitchSceneCommand() {
        this.sceneName = "";
        this.commandType = MacroCommandType.SwitchSceneCommand;
    }

    public SwitchSceneCommand(String sceneName) {
        this();
        this.sceneName = sceneName;
    }

    /**
     * A command built with the no-argument constructor fails check until a non-empty sceneName is
     * assigned.
     */
    @Override
    public boolean check() {
        return this.sceneName != null && !this.sceneName.isEmpty();
    }
}
