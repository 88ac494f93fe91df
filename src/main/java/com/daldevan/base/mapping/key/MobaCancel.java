/*
 * Single-key mapping that only tags itself as a MOBA cancel action, reusing everything else from
 * SingleKeyMappingData.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.SingleKeyMappingData;

public class MobaCancel extends SingleKeyMappingData {
    public MobaCancel() {
        this.mappingType = MappingType.MobaCancel;
    }
}
