/*
 * Holds a swipe along a path of PathPosition points, where the first point acts as the mapping's
 * position.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.SingleKeyMappingData;
import com.daldevan.base.mapping.key.cmd.PathPosition;

import java.util.ArrayList;

public class Swipe extends SingleKeyMappingData {

    public ArrayList<PathPosition> path = new ArrayList<>();
    public SwipeMode mode = SwipeMode.Instant;
    public Swipe() {
        mappingType = MappingType.Swipe;
    }

    /**
     * A path needs at least two points and no negative delay. If the path fails either test,
     * position is not changed. If it passes, position is set to the first point.
     */
    public boolean check(){
        if(path.size() < 2){
            return false;
        }
        for (PathPosition p : path){
            if (p.delay < 0){
                return false;
            }
        }
        this.position = path.get(0).point;
        return true;
    }


    @Override
    public String toString() {
        return mappingType.toString() + ": " + shortcut;
    }

    @Override
    public void updatePosition(PositionData p) {
        // Every path point is moved by the same delta, so the whole path moves with the position
        // and keeps its shape.
        PositionData delta = p.minus(position);
        position = p;
        for (PathPosition pp : path){
            pp.point = pp.point.add(delta);
        }
    }

    @Override
    public boolean updateShortcuts() {
        // check runs for its side effect of anchoring position to the first path point. The base
        // class result alone decides the return value.
        check();
        return super.updateShortcuts();
    }
}
