/*
 * Two loop modes a macro can use: Hold or Release.
 */
package com.daldevan.base.mapping.key.cmd;

public enum MacroLoopType {
    Hold,
    Release
}
