package com.daldevan.master.adb;

import java.util.concurrent.ThreadFactory;

// Per-name ThreadFactory; the kind selects the thread's name and settings.
public final class NamedThreadFactory implements ThreadFactory {
    public final int kind; // 0 k2-adb-discovery (daemon), 1 AdSdkInit (NORM_PRIORITY - 1), 2 k2-notification-slot (daemon), 3 StatUtils (daemon, MIN_PRIORITY), other DevSettingsResolve (daemon)

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t;
        switch (kind) {
            case 0:
                // Kind 0 is AdbDiscovery's worker thread.
                t = new Thread(r, "k2-adb-discovery");
                break;
            case 1:
                t = new Thread(r, "AdSdkInit");
                // Of the threads built here, only AdSdkInit is not made a daemon.
                t.setPriority(Thread.NORM_PRIORITY - 1);
                return t;
            case 2:
                t = new Thread(r, "k2-notification-slot");
                t.setDaemon(true);
                return t;
            case 3:
                t = new Thread(r, "StatUtils");
                t.setDaemon(true);
                t.setPriority(Thread.MIN_PRIORITY);
                return t;
            default:
                t = new Thread(r, "DevSettingsResolve");
                break;
        }
        // Only the default kind reaches here; the other kinds return early.
        t.setDaemon(true);
        return t;
    }
}
