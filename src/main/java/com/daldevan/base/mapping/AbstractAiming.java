/*
 * Holds default tuning values shared by aiming mappings: a radius with an optional boundary,
 * per-axis sensitivity, a recenter mode and delay, an offset correction set by a mode, slope and
 * intercept, and fast-turn protection with a level. Subclasses inherit these public fields and the
 * minimum-version string.
 */
package com.daldevan.base.mapping;

import com.daldevan.base.mapping.key.OffsetCorrectionMode;
import com.daldevan.base.mapping.key.RecenterMode;

/**
 * 瞄准基类
 */

public abstract class AbstractAiming extends SingleKeyMappingData {
    public float radius = 30f;
    public boolean hasBoundary = true;
    public PositionData sensitivity = new PositionData(1, 1);
    public RecenterMode recenterMode = RecenterMode.Default;
    public int recenterDelay = 0;
    public boolean enableOffsetCorrection = false;
    public OffsetCorrectionMode offsetCorrectionMode = OffsetCorrectionMode.OnlyX;
    public float correctionSlope = 0.0107f;
    public float correctionIntercept = 1.55f;
    public boolean enableFastTurnProtection = true;
    public float protectionLevel = 25f;

    @Override
    public String getMinVersion() {
        return "0.3.880";
    }
}
