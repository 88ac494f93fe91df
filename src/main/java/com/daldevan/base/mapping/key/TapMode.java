package com.daldevan.base.mapping.key;

/**
 * How a key press turns into taps.
 */
public enum TapMode {
    /**连点互斥*/
    Sync,
    /**连点不互斥*/
    Interval,
    /**按下只点一次*/
    SingleOnDown,
    /**按下松开只点一次*/
    Single,
    /**长按*/
    Long,
}
