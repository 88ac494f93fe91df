/*
 * Stick-based camera pan mapping that records a descriptor for its main stick, empty by default,
 * and tags itself CameraPanStick.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.AbstractCameraPan;
import com.daldevan.base.mapping.MappingType;

public class CameraPanStick extends AbstractCameraPan {
    public String mainStickDescriptor = "";

    public CameraPanStick() {
        mappingType = MappingType.CameraPanStick;
    }
}
