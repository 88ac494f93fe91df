/*
 * Stores shared d-pad defaults: angle, radius and offset, plus a step-size range and a frequency.
 */
package com.daldevan.base.mapping;

public abstract class AbstractDpad extends MappingData {
    public float angle = 45;
    public float radius = 20; // 半径
    public PositionData offset = new PositionData(0, 0);
    public int minStepSize = 10; // 最小步长
    public int maxStepSize = 40;
    public int frequency = 60;
}
