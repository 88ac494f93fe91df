/*
 * Where a zoom is centred, on the mouse or at a fixed spot; ZoomIo defaults to Mouse.
 */
package com.daldevan.base.mapping.key;

public enum ZoomPositionType {
    /**鼠标为中心*/
    Mouse,
    /**固定位置*/
    Fixed,
}
