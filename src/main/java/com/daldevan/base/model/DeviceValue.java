/*
 * Describes an input device as public mutable fields, plus two static helpers. sanitizeLoadedList
 * filters a loaded list, keeping entries whose required strings are present and filling in their
 * remaining null fields. sourceToString turns a sources bit field into readable labels joined by
 * "|". toString prints every field for logging, with two fields shown under other labels.
 */
package com.daldevan.base.model;

import java.util.ArrayList;
import java.util.List;

public class DeviceValue {
    /**
     * Default for id, so a value built by either initializer carries this sentinel until id is
     * assigned.
     */
    public static final int OFFLINE_ID = -10000;
    public String classes;
    public List<Integer> eventHubDeviceIds; // ids
    public String descriptor;
    public boolean isOffline;
    public boolean isOn;
    public boolean isStrict; // isTrigger

    public int id = OFFLINE_ID;
    public String showName = "";
    public String path = "";
    public String keyLayoutFile = "";
    public String keyCharacterMapFile = "";
    public boolean isExternal;
    public int sources = 0;

    /**
     * A new value starts offline and not on, with an empty id list instead of null.
     */
    public DeviceValue() {
        this.classes = "";
        this.descriptor = "";
        this.isStrict = false;
        this.isOn = false;
        this.isOffline = true;
        this.eventHubDeviceIds = new ArrayList<>();
    }

    /**
     * Returns a new list, never null, even for null input. An entry is dropped when it is null or
     * its showName, descriptor or classes is null. A kept entry is changed in place, not copied:
     * null path and file fields become "", and a null id list becomes empty. For example, [null, A
     * with ids [3, null, 5]] yields [A with ids [3, 5]].
     */
    public static List<DeviceValue> sanitizeLoadedList(List<DeviceValue> source) {
        ArrayList<DeviceValue> result = new ArrayList<>();
        if (source == null) {
            return result;
        }
        for (DeviceValue deviceValue : source) {
            if (deviceValue != null && deviceValue.showName != null && deviceValue.descriptor != null && deviceValue.classes != null) {
                if (deviceValue.path == null) {
                    deviceValue.path = "";
                }
                if (deviceValue.keyLayoutFile == null) {
                    deviceValue.keyLayoutFile = "";
                }
                if (deviceValue.keyCharacterMapFile == null) {
                    deviceValue.keyCharacterMapFile = "";
                }
                if (deviceValue.eventHubDeviceIds == null) {
                    deviceValue.eventHubDeviceIds = new ArrayList<>();
                } else if (deviceValue.eventHubDeviceIds.contains(null)) {
                    ArrayList<Integer> cleaned = new ArrayList<>(deviceValue.eventHubDeviceIds.size());
                    for (Integer value : deviceValue.eventHubDeviceIds) {
                        if (value != null) {
                            cleaned.add(value);
                        }
                    }
                    deviceValue.eventHubDeviceIds = cleaned;
                }
                result.add(deviceValue);
            }
        }
        return result;
    }

    /**
     * A label is added whenever sources holds every bit of its mask, so one value can yield
     * several labels.
     */
    public static String sourceToString(int sources) {
        StringBuilder sb = new StringBuilder();
        // Labels are checked in this fixed order. For example, 0x00000701 contains the masks
        // 0x101, 0x201 and 0x401, so it builds "KEYBOARD|DPAD|GAMEPAD|".
        if ((sources & 0x00000101) == 0x00000101) sb.append("KEYBOARD|");
        if ((sources & 0x00000201) == 0x00000201) sb.append("DPAD|");
        if ((sources & 0x00001002) == 0x00001002) sb.append("TOUCHSCREEN|");
        if ((sources & 0x00002002) == 0x00002002) sb.append("MOUSE|");
        if ((sources & 0x00004002) == 0x00004002) sb.append("STYLUS|");
        if ((sources & 0x00010004) == 0x00010004) sb.append("TRACKBALL|");
        if ((sources & 0x00100008) == 0x00100008) sb.append("TOUCHPAD|");
        if ((sources & 0x01000010) == 0x01000010) sb.append("JOYSTICK|");
        if ((sources & 0x00000401) == 0x00000401) sb.append("GAMEPAD|");

        // Trimming the trailing "|" leaves "KEYBOARD|DPAD|GAMEPAD". Zero, or any value that
        // matches no mask, yields "UNKNOWN".
        if (sb.length() > 0) sb.setLength(sb.length() - 1);
        else sb.append("UNKNOWN");
        return sb.toString();
    }

    @Override
    public String toString() {
        // isStrict is printed under the label isTrigger, and eventHubDeviceIds under the label
        // ids.
        return "DeviceValue{" +
                "id=" + id +
                ", showName='" + showName + '\'' +
                ", classes='" + classes + '\'' +
                ", path='" + path + '\'' +
                ", descriptor='" + descriptor + '\'' +
                ", keyLayoutFile='" + keyLayoutFile + '\'' +
                ", keyCharacterMapFile='" + keyCharacterMapFile + '\'' +
                ", isExternal=" + isExternal +
                ", isTrigger=" + isStrict +
                ", isOn=" + isOn +
                ", isOffline=" + isOffline +
                ", ids=" + eventHubDeviceIds +
                '}';
    }
}
