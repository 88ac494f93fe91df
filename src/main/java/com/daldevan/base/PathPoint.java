/*
 * Pairs a Point with an integer delay to form one step of a path, and toString prints both fields
 * for debugging.
 */
package com.daldevan.base;

/**
 * delay为沿路径移动的延迟
 */
public class PathPoint {
    public Point point;
    public int delay;

    public PathPoint(Point point, int delay) {
        this.point = point;
        this.delay = delay;
    }

    @Override
    public String toString() {
        return "PathPoint{" +
                "point=" + point +
                ", delay=" + delay +
                '}';
    }
}
