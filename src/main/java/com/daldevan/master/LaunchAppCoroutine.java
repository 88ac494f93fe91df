package com.daldevan.master;

import android.content.Intent;
import android.content.pm.PackageManager;

import app.overlay.BridgeClientHandler;

import com.daldevan.base.model.AppValue;

import java.util.HashMap;

/**
 * Refreshes the bridge's mapped apps, then opens the app's launcher activity. If there is none, or
 * the start throws, a startApp command goes through the bridge instead.
 */
public final class LaunchAppCoroutine extends M5.g_2 implements T5.p {
    public final AppDetailSettingsActivity activity;

    public LaunchAppCoroutine(AppDetailSettingsActivity appDetailSettingsActivity, K5.f_2 continuation) {
        super(2, continuation);
        this.activity = appDetailSettingsActivity;
    }

    @Override
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        // Each call creates a fresh instance bound to the given continuation.
        return new LaunchAppCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LaunchAppCoroutine) a((K5.f_2) obj2, (b6.t_2) obj)).d(G5.l.a);
    }

    @Override
    public final Object d(Object obj) {
        L5.a_2 coroutineSingletons = L5.a_2.COROUTINE_SUSPENDED;
        A3.h_2.o(obj);
        BridgeClientHandler bridgeClientHandler = BridgeClientHandler.mainInstance;
        // This runs before either launch path, so both paths see the refreshed mapping list.
        bridgeClientHandler.updateMappingApps();
        AppDetailSettingsActivity appDetailSettingsActivity = this.activity;
        AppValue appValue = appDetailSettingsActivity.app;
        if (appValue == null) {
            U5.j_2.j("app");
            throw null;
        }
        String str = appValue.packageName;
        U5.j_2.d(str, "packageName");
        PackageManager packageManager = appDetailSettingsActivity.getPackageManager();
        launched:
        {
            try {
                // A null result, for example a package with no launcher activity, falls through to
                // the bridge request. An exception from startActivity falls through the same way.
                Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(str);
                if (launchIntentForPackage != null) {
                    appDetailSettingsActivity.startActivity(launchIntentForPackage);
                    break launched;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No launch intent or the launch failed: ask the bridge to start the app
            AppValue appValue2 = appDetailSettingsActivity.app;
            if (appValue2 == null) {
                U5.j_2.j("app");
                throw null;
            }
            String str2 = appValue2.packageName;
            HashMap hashMap = new HashMap();
            // The payload is {"command":"startApp","packageName":<package>}.
            hashMap.put("command", "startApp");
            hashMap.put("packageName", str2);
            bridgeClientHandler.dispatchCommand(bridgeClientHandler.jsonHelper.toJson(hashMap));
        }
        return G5.l.a;
    }
}
