/*
 * Configures a mapping that reads mouse move events, with tuning values for radius, virtual centre
 * and time factor. It has up to three shortcuts: the main one, which defaults to a key label from
 * KeyLabels, plus optional stop-move and keep-straight shortcuts.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.SingleKeyMappingData;
import com.daldevan.base.utils.KeyLabels;

public class RightButtonMove extends SingleKeyMappingData {
    public float radius = 20;
    public PositionData virtualCenter = new PositionData(50, 56);
    public float timeFactor = 1;
    public Shortcut stopMoveShortcut = new Shortcut();
    public Shortcut keepStraightShortcut = new Shortcut();
    public boolean isStopMoveOnLongRelease = false;
    public boolean isResolutionRelatedSkillCycle = false;

    public RightButtonMove(){
        mappingType = MappingType.RightButtonMove;
        shortcut = new Shortcut(KeyLabels.INSTANCE.getKeyName(1001002), "");
    }

    @Override
    public String getMinVersion() {
        return "0.3.630";
    }

    @Override
    public boolean updateShortcuts() {
        // The main shortcut is added with no validity check, and the method returns true in every
        // case. The two optional shortcuts are added only when non-null and valid, with stop-move
        // first and keep-straight second.
        shortcuts.clear();
        shortcuts.add(shortcut);
        if(stopMoveShortcut != null && stopMoveShortcut.isValid()){
            shortcuts.add(stopMoveShortcut);
        }
        if(keepStraightShortcut != null && keepStraightShortcut.isValid()){
            shortcuts.add(keepStraightShortcut);
        }
        return true;
    }

    @Override
    public boolean willReadMouseActionMoveEvent() {
        return true;
    }
}
