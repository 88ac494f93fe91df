/*
 * Swipe mapping with four direction slots, four diagonals and a central slot, plus radius, mode,
 * duration and release delay. updateShortcuts validates the slots against the eight-way flag,
 * nulls out every unusable slot in place and registers the rest. After that call, any slot field
 * may be null, so the BindingSlot accessors used through FourWaySwipeSupplier and
 * FourWaySwipeConsumer can see nulls.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.Shortcut;

import java.util.Arrays;
import java.util.List;

public class FourWaySwipe extends MappingData {
    public Shortcut up = new Shortcut();
    public Shortcut down = new Shortcut();
    public Shortcut left = new Shortcut();
    public Shortcut right = new Shortcut();
    public Shortcut upLeft = new Shortcut();
    public Shortcut downLeft = new Shortcut();
    public Shortcut upRight = new Shortcut();
    public Shortcut downRight = new Shortcut();
    public Shortcut central = new Shortcut();
    public float radius = 30.0f;
    public boolean isEightWay = false;
    public SwipeMode mode = SwipeMode.SwipeThenHold;
    public int duration = 100;
    public boolean isTwoMotion = false;
    public int releaseDelay = 200;

    public FourWaySwipe() {
        this.mappingType = MappingType.FourWaySwipe;
    }

    @Override
    public String getMinVersion() {
        return "0.3.610";
    }

    @Override
    public boolean updateShortcuts() {
        this.shortcuts.clear();
        // Index order here (0 to 3 straight directions, 4 to 7 diagonals, 8 central) is the same
        // order FourWaySwipeSupplier and FourWaySwipeConsumer use. The fixed-size list from
        // Arrays.asList allows set, which the loop uses to null entries.
        List asList = Arrays.asList(this.up, this.down, this.left, this.right, this.upLeft, this.downLeft, this.upRight, this.downRight, this.central);
        for (int i = 0; i < asList.size(); i++) {
            Shortcut shortcut = (Shortcut) asList.get(i);
            // Diagonal slots only count in eight-way mode
            if (i > 3 && i != 8 && !this.isEightWay) {
                shortcut = null;
            }
            if (shortcut == null || !shortcut.isValid()) {
                // A rejected slot is stored as null. For example, with isEightWay false, all four
                // diagonals end up null even if their keys were valid.
                asList.set(i, null);
            } else {
                this.shortcuts.add(shortcut);
            }
        }
        // Writing the list back is what makes the nulling visible in the fields.
        this.up = (Shortcut) asList.get(0);
        this.down = (Shortcut) asList.get(1);
        this.left = (Shortcut) asList.get(2);
        this.right = (Shortcut) asList.get(3);
        this.upLeft = (Shortcut) asList.get(4);
        this.downLeft = (Shortcut) asList.get(5);
        this.upRight = (Shortcut) asList.get(6);
        this.downRight = (Shortcut) asList.get(7);
        this.central = (Shortcut) asList.get(8);
        // The duration is floored at 50, so a stored 20 becomes 50 and 120 stays as it is.
        if (this.duration < 50) {
            this.duration = 50;
        }
        // Succeeds when at least one slot survived, even if it is only the central one.
        return !this.shortcuts.isEmpty();
    }
}
