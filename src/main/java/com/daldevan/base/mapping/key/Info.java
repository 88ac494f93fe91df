/*
 * Information overlay mapping that starts with a placeholder description at position (24, 24), has
 * a flag for showing scene info and needs no key.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.PositionData;

public class Info extends MappingData {
    public boolean showSceneInfo = true;

    public Info() {
        this.description = "{{Empty}}";
        this.mappingType = MappingType.Info;
        this.position = new PositionData(24.0f, 24.0f);
    }

    @Override
    public String getMinVersion() {
        return "0.3.600";
    }

    @Override
    public boolean updateShortcuts() {
        // Always succeeds and never touches the shortcuts list, so the mapping is valid with no
        // key bound.
        return true;
    }
}
