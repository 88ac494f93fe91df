/*
 * Configures a zoom gesture that needs two shortcuts, one to zoom in and one to zoom out, with a
 * geometry of radius, offset and angle and a duration. It extends MappingData directly.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.Shortcut;

public class ZoomIo extends MappingData {
    public Shortcut zoomIn = new Shortcut();
    public Shortcut zoomOut = new Shortcut();
    public ZoomPositionType positionType = ZoomPositionType.Mouse;
    public float radius = 30;
    public float offset = 20;
    public int duration = 300;
    public float angle = 0;

    public ZoomIo(){
        mappingType = MappingType.ZoomIo;
    }

    @Override
    public String getMinVersion() {
        return "0.2.400";
    }

    @Override
    public boolean updateShortcuts() {
        // Both shortcuts must be non-null and valid. If not, the method returns false, leaves the
        // shortcuts list unchanged and does not set a floor on duration.
        if(zoomIn != null && zoomOut != null
                && zoomIn.isValid() && zoomOut.isValid()){
            shortcuts.clear();
            shortcuts.add(zoomIn);
            shortcuts.add(zoomOut);
            // Duration is raised to 50 only on the success path, so a value of 20 becomes 50.
            if (duration < 50){
                duration = 50;
            }
            return true;
        }
        return false;
    }
}
