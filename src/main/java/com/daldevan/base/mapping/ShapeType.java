/*
 * Shape choices, DOT or CROSS, with UNKNOWN as a third value.
 */
package com.daldevan.base.mapping;

public enum ShapeType {
    DOT,
    CROSS,
    UNKNOWN;
}
