/*
 * Reads an open ID from the com.heytap.openid service app. The first call checks that the app is
 * installed with version code at least 1 and records supported and initialized in static fields of
 * EventDispatcher.TaskRunner. Later work runs under a lock on the shared HeyTapSdk.exchange, so
 * calls are serialized. If no service proxy is held yet, it binds to IdentifyService, waits up to
 * 3 seconds, then asks the exchange for the ID. It returns null for a null context or an
 * unsupported device, and an empty string when the service never connects or the remote call
 * fails.
 */
package device.id;

import ads.Exchange;

import background.BackgroundCoroutine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.RemoteException;

import heytap.HeyTapSdk;

import openid.OpenIdInterface;

import provider.IdProvider;

public final class HeyTapIdProvider implements IdProvider {
    public boolean initialized;

    @Override
    public final String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }

        if (!this.initialized) {
            Exchange exchange = HeyTapSdk.exchange;
            Context appContext = context.getApplicationContext();
            // Throws NullPointerException here if HeyTapSdk.exchange is null.
            exchange.getClass();
            PackageInfo pkgInfo = null;
            long versionCode = 0;
            try {
                pkgInfo = appContext.getPackageManager().getPackageInfo("com.heytap.openid", 0);
                // getLongVersionCode needs API 28; older releases read the int versionCode field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = pkgInfo != null ? pkgInfo.getLongVersionCode() : 0L;
                } else {
                    versionCode = pkgInfo != null ? (long) pkgInfo.versionCode : 0L;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // For example, version code 0 means unsupported, and any version code of 1 or more
            // means supported.
            EventDispatcher.TaskRunner.supported = pkgInfo != null && versionCode >= 1;
            EventDispatcher.TaskRunner.initialized = true;
            this.initialized = true;
        }

        boolean sdkInitialized = EventDispatcher.TaskRunner.initialized;
        if (!sdkInitialized) {
            throw new RuntimeException("SDK Need Init First!");
        }

        // Unsupported devices get null, never an empty string.
        if (!EventDispatcher.TaskRunner.supported) {
            return null;
        }

        if (!sdkInitialized) {
            throw new RuntimeException("SDK Need Init First!");
        }

        Exchange exchange = HeyTapSdk.exchange;
        Context appContext = context.getApplicationContext();

        // Returned unchanged when binding or the remote call fails.
        String openId = "";
        synchronized (exchange) {
            // Blocking on the main thread would stall the UI for up to the 3 second wait below.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Cannot run on MainThread");
            }
            if ((OpenIdInterface) exchange.service == null) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.heytap.openid",
                        "com.heytap.openid.IdentifyService"));
                String action2 = "action.com.heytap.openid.OPEN_ID_SERVICE";
                intent.setAction(action2);
                // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not
                // running.
                if (appContext.bindService(intent, (BackgroundCoroutine) exchange.connection, 1)) {
                    synchronized (exchange.lock) {
                        try {
                            // Returns after 3000 ms even if nothing notifies the lock, so a slow
                            // service yields an empty string.
                            exchange.lock.wait(3000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if ((OpenIdInterface) exchange.service != null) {
                    try {
                        openId = exchange.getOpenId(appContext);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Reuses the proxy that the exchange already holds, without binding again.
                try {
                    openId = exchange.getOpenId(appContext);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        return openId;
    }
}
