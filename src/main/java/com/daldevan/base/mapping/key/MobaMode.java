/*
 * Cast behaviours a MOBA skill mapping can pick from, with targeted as the default in Moba and
 * MobaStick.
 */
package com.daldevan.base.mapping.key;

public enum MobaMode {
    Targeted,
    Instant,
    Free
}
