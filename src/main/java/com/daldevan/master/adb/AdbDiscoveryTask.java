/*
 * Runnable that passes its AdbDiscovery to one of two static AdbDiscovery operations, stopWork or
 * refreshChannels, picked by mode.
 */
package com.daldevan.master.adb;

public final class AdbDiscoveryTask implements Runnable {
    public final AdbDiscovery discovery;
    public final int mode; // 0 stop, 1 refresh

    public AdbDiscoveryTask(AdbDiscovery discovery, int mode) {
        this.discovery = discovery;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Every nonzero mode, not only 1, refreshes.
        if (mode == 0) {
            AdbDiscovery.stopWork(discovery);
        } else {
            AdbDiscovery.refreshChannels(discovery);
        }
    }
}
