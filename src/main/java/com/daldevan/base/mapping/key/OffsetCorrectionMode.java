/*
 * Axes an offset correction can apply to: horizontal only, vertical only, or both.
 */
package com.daldevan.base.mapping.key;

public enum OffsetCorrectionMode {
    OnlyX,
    OnlyY,
    BothXY
}
