package com.daldevan.base.utils;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;

import logging.Logger2;

public class InputDeviceRegistry {
    /**
     * Entries are whole names. A HashSet contains check is exact and case-sensitive, so each
     * numbered BlueStacks pad is listed separately.
     */
    public static final HashSet knownDevices = new HashSet(Arrays.asList("Xiaomi Keyboard", "Xiaomi Joystick", "AT Translated Set 2 keyboard", "KT Controller", "Microsoft X-Box 360 Pad", "BlueStacks Virtual Gamepad", "BlueStacks Virtual Gamepad1", "BlueStacks Virtual Gamepad2", "BlueStacks Virtual Gamepad3", "joystick"));

    /**
     * This is a case-insensitive substring match on manufacturer or brand, so "HONOR" and "Honor
     * Tech" both count.
     */
    public static boolean isHonor() {
        String brand = Build.BRAND.toLowerCase();
        return Build.MANUFACTURER.toLowerCase().contains("honor") || brand.contains("honor");
    }

    public static boolean isHuawei() {
        String manufacturer = Build.BRAND.toLowerCase();
        return Build.MANUFACTURER.toLowerCase().contains("huawei") || manufacturer.contains("huawei");
    }

    /**
     * Returns true for Xiaomi, Redmi, Black Shark and POCO builds, matched on brand, manufacturer
     * or model. "shark" is checked on the model only.
     */
    public static boolean isXiaomi() {
        String str;
        String brand = Build.BRAND.toLowerCase();
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (!manufacturer.contains("xiaomi") && !brand.contains("xiaomi") && !brand.contains("redmi") && !Build.MODEL.toLowerCase().contains("redmi") && !manufacturer.contains("redmi") && !brand.contains("xiaomi") && !manufacturer.contains("xiaomi") && !manufacturer.contains("blackshark") && !Build.MODEL.toLowerCase().contains("shark") && !brand.contains("blackshark") && !brand.contains("poco") && !Build.MODEL.toLowerCase().contains("poco") && !manufacturer.contains("poco") && !brand.contains("xiaomi") && !manufacturer.contains("xiaomi")) {
            // Fall back to the MIUI system property when the build strings do not match
            try {
                // SystemProperties is not in the public SDK, so it is reached by reflection. Any
                // failure here means false, and a blank value counts as absent.
                Class cls = Class.forName("android.os.SystemProperties");
                str = (String) cls.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            } catch (Exception e) {
                str = null;
            }
            if (str == null || str.trim().isEmpty()) {
                return false;
            }
            Logger2.info("isMIUI: " + str);
            return true;
        }
        return true;
    }

    // The same name set under the names other callers read; names of external input devices are
    // added to it at run time.
    public static final HashSet externalDeviceNames = knownDevices;
    public static final HashSet registeredNames = knownDevices;
    public static final HashSet devices = knownDevices;
    public static final HashSet names = knownDevices;
    public static final HashSet brands = knownDevices;

    /** Devices that get the extra MIUI permission guide (notice 30001). */
    public static boolean isAvailable() {
        return isXiaomi();
    }

    public static boolean isExcludedDevice() {
        return isXiaomi();
    }

    /** Huawei and Honor builds offer no wireless debugging, so in-app activation is refused. */
    public static boolean isRestricted() {
        return isHuawei() || isHonor();
    }

    public static boolean forcesOptionTwo() {
        return isRestricted();
    }

    /** In-app wireless activation needs Android 11 (API 30) and an unrestricted brand. */
    public static boolean isDirectCapable() {
        return Build.VERSION.SDK_INT >= 30 && !isRestricted();
    }
}
