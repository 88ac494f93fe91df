package com.daldevan.base.utils;

/**
 * InputDeviceRegistry under another name that some callers use: the same device-name set and the
 * same brand checks, all inherited.
 */
public final class BrandUtils extends InputDeviceRegistry {
    private BrandUtils() {
    }
}
