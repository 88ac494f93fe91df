package com.daldevan.base;

/**
 * A screen position in whole pixels, used by recorded paths (PathPoint) and the mapping editors.
 */
public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point{x=" + x + ", y=" + y + '}';
    }
}
