/*
 * Crosshair settings of visibility, position, shape type and size, hidden by default.
 */
package com.daldevan.base.mapping;

public class CrosshairData {
    public boolean isVisible = false;
    public PositionData position = new PositionData(50.0f, 50.0f);
    public ShapeType shapeType = ShapeType.UNKNOWN;
    public int size = 1;
}
