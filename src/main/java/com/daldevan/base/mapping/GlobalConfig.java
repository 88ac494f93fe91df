/*
 * Holds app-wide settings: mouse and scroll sensitivity, two global shortcuts, a polling-rate
 * limit and external input device names. ensureDefaults repairs null fields and clamps scroll
 * sensitivity, reporting whether anything changed, and getPollingRateLimitInterval turns the rate
 * enum into a step count.
 */
package com.daldevan.base.mapping;

import java.util.ArrayList;
import java.util.List;

public class GlobalConfig {
    /**
     * Bounds that ensureDefaults clamps scrollSensitivity into.
     */
    public static final float SCROLL_SENSITIVITY_MIN = 0.2f;
    public static final float SCROLL_SENSITIVITY_DEFAULT = 1.0f;
    public static final float SCROLL_SENSITIVITY_MAX = 2.8f;

    public float virtualMouseSensitivity = 2.5f;
    public float scrollSensitivity = SCROLL_SENSITIVITY_DEFAULT;

    public Shortcut globalToggleShortcut = new Shortcut();
    public Shortcut hideK2erShortcut = new Shortcut();

    public boolean hybridMode = false;
    public boolean mousePollingRateLimit = false;
    public PollingRateLimit pollingRateLimit = PollingRateLimit.Hz500;

    public List<String> externalInputDeviceNames = new ArrayList<>();

    /**
     * Returns true when any field was replaced or clamped.
     */
    public boolean ensureDefaults() {
        boolean changed = false;

        if (globalToggleShortcut == null) {
            globalToggleShortcut = new Shortcut();
            changed = true;
        }

        if (hideK2erShortcut == null) {
            hideK2erShortcut = new Shortcut();
            changed = true;
        }

        if (pollingRateLimit == null) {
            pollingRateLimit = PollingRateLimit.Hz500;
            changed = true;
        }

        if (externalInputDeviceNames == null) {
            externalInputDeviceNames = new ArrayList<>();
            changed = true;
        }

        // The null repairs above run first, so these early returns skip none of them. NaN or
        // non-positive resets to the default rather than the minimum: 0 becomes 1.0, 0.1 becomes
        // 0.2, 3.5 becomes 2.8.
        if (Float.isNaN(scrollSensitivity) || scrollSensitivity <= 0f) {
            scrollSensitivity = SCROLL_SENSITIVITY_DEFAULT;
            return true;
        }

        if (scrollSensitivity < SCROLL_SENSITIVITY_MIN) {
            scrollSensitivity = SCROLL_SENSITIVITY_MIN;
            return true;
        }

        if (scrollSensitivity > SCROLL_SENSITIVITY_MAX) {
            scrollSensitivity = SCROLL_SENSITIVITY_MAX;
            return true;
        }

        return changed;
    }

    /**
     * Each interval equals 1000 divided by the rate, e.g. Hz250 gives 4. A null limit is treated
     * as Hz500, giving 2, and any constant not listed returns -1.
     */
    public int getPollingRateLimitInterval() {
        PollingRateLimit limit = pollingRateLimit != null
                ? pollingRateLimit
                : PollingRateLimit.Hz500;

        switch (limit) {
            case Hz1000:
                return 1;
            case Hz500:
                return 2;
            case Hz250:
                return 4;
            case Hz125:
                return 8;
            default:
                return -1;
        }
    }
}
