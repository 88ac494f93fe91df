/*
 * Abstract base for mappers, holding type, description, visibility, position and a flat shortcuts
 * list. Each query method scans that list and returns true as soon as any shortcut's key name or
 * modifier falls into a KeyClassifier category, and false on an empty list. Subclasses implement
 * updateShortcuts, which updates the shortcut list and reports whether it changed, so query
 * results follow the list as last rebuilt.
 */
package com.daldevan.base.mapping;

import com.daldevan.base.utils.KeyClassifier;

import java.util.ArrayList;
import java.util.List;

public abstract class MappingData {
    public static final String MIN_VERSION_ACTIVE_MODE = "0.4.100";

    public MappingType mappingType = MappingType.UNKNOWN;

    public String description = "";

    /**
     * Every query method dereferences each element, so entries must be non-null.
     */
    public List<Shortcut> shortcuts = new ArrayList<>();

    public boolean isShow = true;
    public PositionData position = new PositionData();

    /**
     * Baseline minimum version that subclasses may override.
     */
    public String getMinVersion() {
        return "0.3.215";
    }

    public boolean isGamepadKey() {
        for (Shortcut s : shortcuts) {
            if (KeyClassifier.isGamepadKey(s.keyName) || KeyClassifier.isGamepadKey(s.modifier)) return true;
        }
        return false;
    }

    public boolean isMouseKey() {
        for (Shortcut s : shortcuts) {
            if (KeyClassifier.isMouseKey(s.keyName) || KeyClassifier.isMouseKey(s.modifier)) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return mappingType.toString();
    }

    /**
     * Stores the given object itself, so later changes to pos show up in this mapper.
     */
    public void updatePosition(PositionData pos) {
        position = pos;
    }

    public boolean willReadGamepadActionMoveEvent() {
        for (Shortcut s : shortcuts) {
            if (KeyClassifier.isGamepadActionMoveKey(s.keyName)
                    || KeyClassifier.isGamepadActionMoveKey(s.modifier)) return true;
        }
        return false;
    }

    public boolean willReadGamepadButtonEvent() {
        for (Shortcut s : shortcuts) {
            if (KeyClassifier.isGamepadButtonKey(s.keyName)
                    || KeyClassifier.isGamepadButtonKey(s.modifier)) return true;
        }
        return false;
    }

    /**
     * Unlike the other queries, this one defers to Shortcut.willReadKeyEvent instead of calling
     * KeyClassifier directly.
     */
    public boolean willReadKeyEvent() {
        for (Shortcut s : shortcuts) {
            if (s.willReadKeyEvent()) return true;
        }
        return false;
    }

    public boolean willReadMouseActionMoveEvent() {
        for (Shortcut s : shortcuts) {
            if (KeyClassifier.isMouseActionMoveKey(s.keyName)
                    || KeyClassifier.isMouseActionMoveKey(s.modifier)) return true;
        }
        return false;
    }

    public boolean willReadMouseButtonEvent() {
        for (Shortcut s : shortcuts) {
            if (KeyClassifier.isMouseButtonKey(s.keyName)
                    || KeyClassifier.isMouseButtonKey(s.modifier)) return true;
        }
        return false;
    }

    /**
     * 更新快捷键列表
     * @return 是否有修改
     */
    public abstract boolean updateShortcuts();
}
