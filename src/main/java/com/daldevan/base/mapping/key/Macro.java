/*
 * Holds a macro bound to one trigger key. Its commands live in a list of rotation states, each
 * with key-down, key-up and loop command lists, while the top-level keyDownCommands and
 * keyUpCommands lists are an older layout. check, updatePosition and updateShortcuts each call
 * upgradeFromOldData first, so they always see the state layout with virtual-mouse commands
 * sanitized. With isSyncPos set, the macro's own position and its command positions stay linked:
 * updatePosition shifts tap, aiming-mode and virtual-mouse commands by the macro's move, and
 * updateShortcuts moves the macro onto its first tap.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.SingleKeyMappingData;
import com.daldevan.base.mapping.key.cmd.AimingModeCommand;
import com.daldevan.base.mapping.key.cmd.MacroCommand;
import com.daldevan.base.mapping.key.cmd.ShortcutCommand;
import com.daldevan.base.mapping.key.cmd.TapCommand;
import com.daldevan.base.mapping.key.cmd.VirtualMouseCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class Macro extends SingleKeyMappingData {
    /**
     * Older single-state layout, read only while states is empty, then copied into the first state
     * and cleared.
     */
    public List<MacroCommand> keyDownCommands = new ArrayList<>();
    public List<MacroCommand> keyUpCommands = new ArrayList<>();
    /**
     * Each state carries its own key-down, key-up and loop command lists. The lists are walked in
     * list order by check, updatePosition and updateShortcuts.
     */
    public List<RotationState> states = new ArrayList<>();
    /**
     * Optional second key, registered only when valid. check rejects any command that sends it.
     */
    public Shortcut resetShortcut = new Shortcut();
    /**
     * When true, moving the macro moves its commands, and the macro's position follows its first
     * tap.
     */
    public boolean isSyncPos = true;

    public Macro() {
        this.mappingType = MappingType.Macro;
    }

    /**
     * Returns false when a shortcut command sends the macro's own trigger or its reset key, using
     * Objects.equals, so equal values match even if they are distinct objects. Commands of any
     * other kind always pass here.
     */
    private boolean checkShortcutCommand(MacroCommand macroCommand) {
        if (macroCommand instanceof ShortcutCommand) {
            ShortcutCommand shortcutCommand = (ShortcutCommand) macroCommand;
            if (Objects.equals(shortcutCommand.shortcut, this.shortcut)) {
                return false;
            }
            if (Objects.equals(shortcutCommand.shortcut, this.resetShortcut)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only virtual-mouse commands are touched. Their type and position are normalised in place,
     * and other commands are left as they are.
     */
    private void sanitizeCommandPositions(List<MacroCommand> list) {
        for (MacroCommand macroCommand : list) {
            if (macroCommand instanceof VirtualMouseCommand) {
                VirtualMouseCommand virtualMouseCommand = (VirtualMouseCommand) macroCommand;
                virtualMouseCommand.sanitizeType();
                virtualMouseCommand.sanitizePosition();
            }
        }
    }

    /**
     * Returns the first command that fails its own check or sends one of the macro's keys, or null
     * when every command passes. The scan walks states in order and, within each state, the
     * key-down, key-up and then loop lists, so an earlier state's fault is reported before a later
     * one. Legacy data is upgraded first, so legacy commands get checked too.
     */
    public MacroCommand check() {
        upgradeFromOldData();
        for (RotationState rotationState : this.states) {
            for (MacroCommand macroCommand : rotationState.keyDownCommands) {
                if (!macroCommand.check() || !checkShortcutCommand(macroCommand)) {
                    return macroCommand;
                }
            }
            for (MacroCommand macroCommand2 : rotationState.keyUpCommands) {
                if (!macroCommand2.check() || !checkShortcutCommand(macroCommand2)) {
                    return macroCommand2;
                }
            }
            for (MacroCommand macroCommand3 : rotationState.loopCommands) {
                if (!macroCommand3.check() || !checkShortcutCommand(macroCommand3)) {
                    return macroCommand3;
                }
            }
        }
        return null;
    }

    @Override
    public String getMinVersion() {
        return "0.3.860";
    }

    @Override
    public String toString() {
        return this.mappingType.toString() + ": " + this.shortcut;
    }

    @Override
    public void updatePosition(PositionData positionData) {
        // The offset is computed from the old position, so it must come before the assignment
        // below overwrites it.
        PositionData minus = positionData.minus(this.position);
        this.position = positionData;
        // Upgrading here makes legacy commands, now in the first state, shift along with the rest.
        upgradeFromOldData();
        // With syncing off, only the macro's own position changes, and command positions stay
        // where they were.
        if (this.isSyncPos) {
            for (RotationState rotationState : this.states) {
                for (MacroCommand macroCommand : rotationState.keyDownCommands) {
                    if (macroCommand instanceof TapCommand) {
                        TapCommand tapCommand = (TapCommand) macroCommand;
                        // Each shifted position is clamped, so a command pushed past the edge is
                        // pulled back in range. That means moving back by the opposite offset need
                        // not restore it.
                        tapCommand.position = tapCommand.position.add(minus).clamp();
                    }
                    if (macroCommand instanceof AimingModeCommand) {
                        AimingModeCommand aimingModeCommand = (AimingModeCommand) macroCommand;
                        aimingModeCommand.position = aimingModeCommand.position.add(minus).clamp();
                    }
                    if (macroCommand instanceof VirtualMouseCommand) {
                        VirtualMouseCommand virtualMouseCommand = (VirtualMouseCommand) macroCommand;
                        // The base is what sanitizePosition returns rather than the raw field, so
                        // an unsanitized position is normalised before the shift.
                        virtualMouseCommand.position = virtualMouseCommand.sanitizePosition().add(minus).clamp();
                    }
                }
                // Key-up commands get the same shift and clamp as key-down ones.
                for (MacroCommand macroCommand2 : rotationState.keyUpCommands) {
                    if (macroCommand2 instanceof TapCommand) {
                        TapCommand tapCommand2 = (TapCommand) macroCommand2;
                        tapCommand2.position = tapCommand2.position.add(minus).clamp();
                    }
                    if (macroCommand2 instanceof AimingModeCommand) {
                        AimingModeCommand aimingModeCommand2 = (AimingModeCommand) macroCommand2;
                        aimingModeCommand2.position = aimingModeCommand2.position.add(minus).clamp();
                    }
                    if (macroCommand2 instanceof VirtualMouseCommand) {
                        VirtualMouseCommand virtualMouseCommand2 = (VirtualMouseCommand) macroCommand2;
                        virtualMouseCommand2.position = virtualMouseCommand2.sanitizePosition().add(minus).clamp();
                    }
                }
                // Loop commands are shifted too, so every command list in every state follows the
                // macro.
                for (MacroCommand macroCommand3 : rotationState.loopCommands) {
                    if (macroCommand3 instanceof TapCommand) {
                        TapCommand tapCommand3 = (TapCommand) macroCommand3;
                        tapCommand3.position = tapCommand3.position.add(minus).clamp();
                    }
                    if (macroCommand3 instanceof AimingModeCommand) {
                        AimingModeCommand aimingModeCommand3 = (AimingModeCommand) macroCommand3;
                        aimingModeCommand3.position = aimingModeCommand3.position.add(minus).clamp();
                    }
                    if (macroCommand3 instanceof VirtualMouseCommand) {
                        VirtualMouseCommand virtualMouseCommand3 = (VirtualMouseCommand) macroCommand3;
                        virtualMouseCommand3.position = virtualMouseCommand3.sanitizePosition().add(minus).clamp();
                    }
                }
            }
        }
    }

    @Override
    public boolean updateShortcuts() {
        // Stays null unless some state holds a tap command. In that case the macro's position is
        // left unchanged.
        PositionData tapPos = null;
        upgradeFromOldData();
        if (this.isSyncPos) {
            // Position follows the first tap command found in any state
            loop0: for (RotationState rotationState : this.states) {
                // Within a state, the search tries key-down, then key-up, then loop commands. A
                // tap in an earlier state wins over any tap in a later one.
                Iterator<MacroCommand> it = rotationState.keyDownCommands.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        tapPos = null;
                        break;
                    }
                    MacroCommand next = it.next();
                    if (next instanceof TapCommand) {
                        tapPos = ((TapCommand) next).position;
                        break;
                    }
                }
                if (tapPos == null) {
                    Iterator<MacroCommand> it2 = rotationState.keyUpCommands.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            tapPos = null;
                            break;
                        }
                        MacroCommand next2 = it2.next();
                        if (next2 instanceof TapCommand) {
                            tapPos = ((TapCommand) next2).position;
                            break;
                        }
                    }
                }
                if (tapPos == null) {
                    Iterator<MacroCommand> it3 = rotationState.loopCommands.iterator();
                    while (true) {
                        if (!it3.hasNext()) {
                            tapPos = null;
                            break;
                        }
                        MacroCommand next3 = it3.next();
                        if (next3 instanceof TapCommand) {
                            tapPos = ((TapCommand) next3).position;
                            break;
                        }
                    }
                }
                if (tapPos != null) {
                    // Stops at the first state that yielded a tap, so later states are not
                    // scanned.
                    break loop0;
                }
            }
            if (tapPos != null) {
                // The macro now shares the tap command's position object, since it is the same
                // reference rather than a copy.
                this.position = tapPos;
            }
        }
        // This check runs after the position sync, so a failed update returns false with the
        // position already moved and the old shortcuts list intact.
        if (this.shortcut.isValid()) {
            this.shortcuts.clear();
            this.shortcuts.add(this.shortcut);
            Shortcut shortcut = this.resetShortcut;
            // An invalid or null reset key is skipped rather than failing the whole mapping.
            if (shortcut != null && shortcut.isValid()) {
                this.shortcuts.add(this.resetShortcut);
            }
            return true;
        }
        return false;
    }

    /**
     * Can be called repeatedly: the legacy move happens only while states is empty, but sanitizing
     * runs on every call. With no legacy commands and no states, it still creates one empty state,
     * so states is never empty afterwards.
     */
    public void upgradeFromOldData() {
        // Move legacy top-level commands into a first state
        if (this.states.isEmpty()) {
            RotationState rotationState = new RotationState("State 1");
            rotationState.keyDownCommands.addAll(this.keyDownCommands);
            rotationState.keyUpCommands.addAll(this.keyUpCommands);
            this.states.add(rotationState);
            // Clearing after the copy keeps the same commands from living in both layouts at once.
            this.keyDownCommands.clear();
            this.keyUpCommands.clear();
        }
        Iterator<RotationState> it = this.states.iterator();
        while (it.hasNext()) {
            RotationState next = it.next();
            sanitizeCommandPositions(next.keyDownCommands);
            sanitizeCommandPositions(next.keyUpCommands);
            sanitizeCommandPositions(next.loopCommands);
        }
    }
}
