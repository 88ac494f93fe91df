package com.daldevan.base.mapping.key;

/**
 * Says how swiping and holding are ordered on a press.
 */
public enum SwipeMode {
    /**即点即划*/
    Instant,
    /**划屏延后并持续按住*/
    SwipeThenHold,
    /**按住延后划屏*/
    HoldThenSwipe,
}
