/*
 * Whether a shortcut step presses, releases, or does both.
 */
package com.daldevan.base.mapping.key.cmd;

public enum ShortcutAction {
    Down,
    Up,
    DownAndUp
}
