/*
 * Holds the settings for a recoil mapping, with one frequency entry kept per entry in levels. The
 * constructor seeds both lists with one item each. updateFromOldData pads or trims frequencies to
 * match levels, and it runs after every position update and every successful shortcut rebuild.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.SingleKeyMappingData;

import java.util.ArrayList;
import java.util.List;

/**
 * levels and frequencies are matched by index, so code that edits levels must keep frequencies the
 * same length.
 */
public class Recoil extends SingleKeyMappingData {
    public boolean enableShake = true;
    public boolean overrideSensitivity = false;
    public PositionData sensitivity = new PositionData(1, 1);
    public List<Integer> levels = new ArrayList<>();
    public List<Integer> frequencies = new ArrayList<>();
    public Shortcut fireShortcut = new Shortcut();
    public boolean enableScrollChangeLevel = true;
    public int frequency = 30;

    public Recoil(){
        mappingType = MappingType.Recoil;
        levels.add(1);
        frequencies.add(frequency);
    }

    @Override
    public String getMinVersion() {
        return "0.3.140";
    }

    // 使 frequencies 的数量与 levels 保持一致
    public void updateFromOldData(){
        // Padding uses the current frequency field. If levels has 3 entries and frequencies holds
        // [30], two more 30s are added. Existing entries keep their values even if frequency
        // changes later.
        if(frequencies.size() < levels.size()){
            while (frequencies.size() < levels.size()){
                frequencies.add(frequency);
            }
        }
        else if (frequencies.size() > levels.size()){
            // Extra frequencies are dropped from the end, so entries that match a remaining level
            // keep their index.
            while (frequencies.size() > levels.size()){
                frequencies.remove(frequencies.size() - 1);
            }
        }
    }

    @Override
    public void updatePosition(PositionData p) {
        super.updatePosition(p);
        updateFromOldData();
    }

    @Override
    public boolean updateShortcuts() {
        // If the main shortcut is invalid, the method returns false and leaves the shortcuts list
        // and both lists as they were.
        if(shortcut.isValid()){
            shortcuts.clear();
            shortcuts.add(shortcut);
            if(fireShortcut.isValid()){
                shortcuts.add(fireShortcut);
            }

            updateFromOldData();

            return true;
        }
        return false;
    }
}
