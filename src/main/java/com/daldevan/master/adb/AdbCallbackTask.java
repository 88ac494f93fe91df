/*
 * Runnable that hands its AdbEventSink to one of two static AdbDiscovery handlers, picked by mode.
 */
package com.daldevan.master.adb;

import events.AdbEventSink;

public final class AdbCallbackTask implements Runnable {
    public final AdbEventSink target;
    public final int mode; // 0 post, 1 delayed

    public AdbCallbackTask(AdbEventSink target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Any mode other than 0, not only 1, runs the delayed handler.
        if (mode == 0) {
            AdbDiscovery.runPostTask(target);
        } else {
            AdbDiscovery.runDelayedTask(target);
        }
    }
}
