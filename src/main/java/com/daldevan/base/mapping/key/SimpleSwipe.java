/*
 * Configures a single swipe between a start point and an end point. The direction setting decides
 * which of those points move when the mapping's position is moved. updateShortcuts sets a floor on
 * duration and sets position to the anchored point before passing work to the base class.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.SingleKeyMappingData;

public class SimpleSwipe extends SingleKeyMappingData {
    public SwipeDirection direction = SwipeDirection.FixedToFixed;
    public SwipeMode mode = SwipeMode.Instant;
    public PositionData start = new PositionData();
    public PositionData end = new PositionData();
    public PositionData offset = new PositionData();
    public int duration = 100;

    public SimpleSwipe(){
        mappingType = MappingType.SimpleSwipe;
    }

    @Override
    public String getMinVersion() {
        return "0.2.400";
    }

    @Override
    public void updatePosition(PositionData p) {
        // The delta is worked out before position is overwritten. FixedToFixed needs the old
        // position so it can shift end by the same amount and keep the swipe vector.
        PositionData delta = p.minus(position);
        position = p;
        // For MouseOffset, none of the branches match, so only position changes. Start, end and
        // offset keep their values.
        if(direction == SwipeDirection.FixedToFixed){
            start = p;
            end = end.add(delta);
        }else if (direction == SwipeDirection.FixedToMouse){
            start = p;
        }else if (direction == SwipeDirection.MouseToFixed){
            end = p;
        }
    }

    @Override
    public boolean updateShortcuts() {
        // Durations under 50 are raised to 50, so a value of 20 becomes 50.
        if(duration < 50) duration = 50;

        // Position is reset to the point that stays fixed: start for the two Fixed-start
        // directions and end for MouseToFixed. MouseOffset leaves position as it is.
        if(direction == SwipeDirection.FixedToFixed){
            position = start;
        }else if (direction == SwipeDirection.FixedToMouse){
            position = start;
        }else if (direction == SwipeDirection.MouseToFixed){
            position = end;
        }
        return super.updateShortcuts();
    }
}
