/*
 * Holds one named state of a rotation. It keeps three ordered MacroCommand lists for key-down,
 * loop and key-up, a loop type that defaults to Hold, and a loop interval that defaults to 100.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.key.cmd.MacroCommand;
import com.daldevan.base.mapping.key.cmd.MacroLoopType;

import java.util.ArrayList;
import java.util.List;

/** 循环状态 */
public class RotationState {
    public String stateName = "";
    public List<MacroCommand> keyDownCommands = new ArrayList<>();
    public List<MacroCommand> loopCommands = new ArrayList<>();
    public List<MacroCommand> keyUpCommands = new ArrayList<>();

    public MacroLoopType loopType = MacroLoopType.Hold;
    public int loopInterval = 100; // 循环间隔

    public RotationState() { }

    public RotationState(String name) {
        this();
        stateName = name;
    }
}
