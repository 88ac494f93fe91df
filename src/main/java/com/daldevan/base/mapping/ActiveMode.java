/*
 * Lists when a binding takes effect, and tests a mode against whether aiming is on.
 */
package com.daldevan.base.mapping;

public enum ActiveMode {
    Always, // 总是生效
    CursorOnly, // 仅光标时生效
    AimingOnly; // 仅瞄准时生效

    public boolean matches(boolean aiming) {
        if (this == Always) return true;
        return (this == AimingOnly) == aiming; // CursorOnly=!aiming, AimingOnly=aiming
    }
}
