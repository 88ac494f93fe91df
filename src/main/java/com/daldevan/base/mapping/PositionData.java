/*
 * A point measured in percent, whose add and minus return new objects. It has two clamps to the 0
 * to 100 range: the static one copies, and the instance one mutates in place.
 */
package com.daldevan.base.mapping;

public class PositionData {
    /**
     * x left percent
     */
    public float x = -100.0f;
    /**
     * y top percent
     */
    public float y = -100.0f;



    /**
     * Returns a new point and leaves p unchanged. For example, (-100, 150) becomes (0, 100), and
     * the default -100 values end up at 0.
     */
    public static PositionData clampPosition(PositionData p) {
        float x = Math.max(0, Math.min(100, p.x));
        float y = Math.max(0, Math.min(100, p.y));
        return new PositionData(x, y);
    }
    public PositionData add(PositionData p){
        return new PositionData(this.x + p.x, this.y + p.y);
    }

    public PositionData() {
    }

    public PositionData(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Mutates this object and returns it for chaining, unlike clampPosition, which leaves its
     * argument alone.
     */
    public PositionData clamp() {
        this.x = Math.max(0, Math.min(100, this.x));
        this.y = Math.max(0, Math.min(100, this.y));
        return this;
    }

    public PositionData minus(PositionData p) {
        return new PositionData(this.x - p.x, this.y - p.y);
    }

    @Override
    public String toString() {
        return "PositionData{" +
                x +
                ", " + y +
                ')';
    }
}
