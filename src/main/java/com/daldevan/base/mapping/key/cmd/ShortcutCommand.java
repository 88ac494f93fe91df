/*
 * Macro step that fires a keyboard shortcut. By default it uses a new Shortcut with the DownAndUp
 * action.
 */
package com.daldevan.base.mapping.key.cmd;

import com.daldevan.base.mapping.Shortcut;

public class ShortcutCommand extends MacroCommand {
    public Shortcut shortcut;
    public ShortcutAction action;

    public ShortcutCommand() {
        this.shortcut = new Shortcut();
        this.action = ShortcutAction.DownAndUp;
        this.commandType = MacroCommandType.ShortcutCommand;
    }

    public ShortcutCommand(Shortcut shortcut) {
        this();
        this.shortcut = shortcut;
    }

    public ShortcutCommand(Shortcut shortcut, ShortcutAction action) {
        this(shortcut);
        this.action = action;
    }

    /**
     * The null test comes first, so isValid and hasKeyUpEvent are never called on a null shortcut.
     * All four conditions must hold.
     */
    @Override
    public boolean check() {
        return this.shortcut != null && this.shortcut.isValid() && this.shortcut.hasKeyUpEvent() && this.action != null;
    }
}
