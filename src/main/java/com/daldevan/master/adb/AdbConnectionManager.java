package com.daldevan.master.adb;

import android.content.Context;

import com.daldevan.master.R;

import io.github.beltetia.adb.AbsAdbConnectionManager;

/**
 * The app's ADB client. One shared instance holds the connection that shells run on; pairing uses
 * a fresh instance so a pairing attempt never disturbs that connection.
 */
public final class AdbConnectionManager extends AbsAdbConnectionManager {
    private static volatile AdbConnectionManager instance;

    private final String deviceName;

    private AdbConnectionManager(Context context) {
        this.deviceName = context.getString(R.string.adb_client_name);
    }

    public static AdbConnectionManager getInstance(Context context) {
        AdbConnectionManager current = instance;
        if (current != null) return current;
        synchronized (AdbConnectionManager.class) {
            if (instance == null) instance = new AdbConnectionManager(context.getApplicationContext());
            return instance;
        }
    }

    public static AdbConnectionManager newPairingManager(Context context) {
        return new AdbConnectionManager(context.getApplicationContext());
    }

    @Override
    protected String getDeviceName() {
        return deviceName;
    }
}
