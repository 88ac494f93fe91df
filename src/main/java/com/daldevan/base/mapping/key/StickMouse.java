package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.StickMappingData;
import com.daldevan.base.utils.KeyLabels;

/**
 * Links a stick mapping to a mouse-driven stick with a click shortcut. The click shortcut defaults
 * to a key label from KeyLabels. The mapping uses the left stick and a sensitivity of (1,1) by
 * default.
 */
public class StickMouse extends StickMappingData {

    public Shortcut clickShort = new Shortcut(KeyLabels.INSTANCE.getKeyName(96), "");

    public StickType stickType = StickType.LStick;

    public PositionData sensitivity = new PositionData(1,1);

    public StickMouse() {
        mappingType = MappingType.StickMouse;
    }

    @Override
    public String getMinVersion() {
        return "0.2.300";
    }

    @Override
    public boolean updateShortcuts() {
        // Both shortcuts must be valid. If either is not, the method returns false and the
        // shortcuts list is left unchanged. On success, the order is main shortcut then click.
        if(shortcut.isValid() && clickShort.isValid()){
            shortcuts.clear();
            shortcuts.add(shortcut);
            shortcuts.add(clickShort);
            return true;
        }
        return false;
    }
}
