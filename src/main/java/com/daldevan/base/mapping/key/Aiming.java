/*
 * Aiming mapping that tags itself with MappingType.Aiming, adds auto-release settings and asks to
 * receive mouse move events.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.AbstractAiming;
import com.daldevan.base.mapping.MappingType;

public class Aiming extends AbstractAiming {
    public boolean autoRelease = true;
    public int autoReleaseDelay = 500;

    public Aiming() {
        mappingType = MappingType.Aiming;
    }

    @Override
    public boolean willReadMouseActionMoveEvent() {
        return true;
    }
}
