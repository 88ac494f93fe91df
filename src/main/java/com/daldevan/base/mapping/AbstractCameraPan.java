/*
 * Supplies default settings for stick-based camera-pan mappings: a bounded radius, per-axis
 * sensitivity, a recenter mode, and delays for recentering and release.
 */
package com.daldevan.base.mapping;

import com.daldevan.base.mapping.key.RecenterMode;

public abstract class AbstractCameraPan extends StickMappingData {
    public boolean hasBoundary = true;
    public float radius = 50F;
    public RecenterMode recenterMode = RecenterMode.Default;
    public PositionData sensitivity = new PositionData(1, 1);
    public int recenterDelay = 50;
    public int releaseDelay = 100;

    @Override
    public String getMinVersion() {
        return "0.3.880";
    }
}
