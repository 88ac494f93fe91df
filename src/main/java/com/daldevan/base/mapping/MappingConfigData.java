/*
 * Top-level mapping configuration holding a protocol version, target device type, scene list and
 * share flag.
 */
package com.daldevan.base.mapping;

import java.util.ArrayList;
import java.util.List;

public class MappingConfigData {
    public String protocolVersion;
    public DeviceType deviceType = DeviceType.Mixed;
    public List<SceneData> scenes = new ArrayList<>();
    public boolean sharable = true;
}
