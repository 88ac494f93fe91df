/*
 * Skill-cast mapping for a single key with cast radius, offset, a virtual aiming area given by a
 * centre and horizontal, upward and downward radii, a cast mode, a delay for targeted aiming, and
 * cancel settings. It asks for mouse move events.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.SingleKeyMappingData;

public class Moba extends SingleKeyMappingData {
    public float radius = 20.0f;
    public PositionData offset = new PositionData(0.0f, 0.0f);
    /**
     * Default centre of the virtual aiming area. The three radii below size it sideways, upwards
     * and downwards separately.
     */
    public PositionData virtualCenter = new PositionData(50.0f, 56.0f);
    public float virtualHorizontalRadius = 68.0f;
    public float virtualUpwardRadius = 45.0f;
    public float virtualDownwardRadius = 64.0f;
    public MobaMode castMode = MobaMode.Targeted;
    /**
     * Only named for the targeted cast mode. Nothing here reads it.
     */
    public int targetedAimDelayMs = 100;
    public boolean isRootCast = false;
    public boolean isPrivateCancel = false;
    public boolean isResolutionRelatedSkillCycle = false;
    /**
     * Default position used for cancelling when cancel is handled privately.
     */
    public PositionData cancelPosition = new PositionData(86.0f, 15.0f);

    public Moba() {
        this.mappingType = MappingType.Moba;
    }

    @Override
    public String getMinVersion() {
        return "0.2.360";
    }

    @Override
    public String toString() {
        return this.mappingType.toString() + ": " + this.shortcut;
    }

    @Override
    public boolean willReadMouseActionMoveEvent() {
        return true;
    }
}
