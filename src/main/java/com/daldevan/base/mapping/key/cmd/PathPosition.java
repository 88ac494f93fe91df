/*
 * Pairs a position with an integer delay as one path step; toString prints both fields.
 */
package com.daldevan.base.mapping.key.cmd;

import com.daldevan.base.mapping.PositionData;

public class PathPosition {
    public PositionData point;
    public int delay;

    public PathPosition(PositionData point, int delay) {
        this.point = point;
        this.delay = delay;
    }

    @Override
    public String toString() {
        return "PathPosition{point=" + this.point + ", delay=" + this.delay + '}';
    }
}
