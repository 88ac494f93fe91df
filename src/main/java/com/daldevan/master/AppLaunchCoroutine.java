/*
 * Coroutine body that opens the app shown by AppDetailSettingsActivity. It first invalidates
 * ManagerViewModel's app cache, then starts the package's launch intent. When there is no intent,
 * or asking for it throws, it sends a startApp command carrying the package name through
 * ManagerViewModel instead. invoke builds a new instance through a and runs d on it straight away
 * with Unit, so the body runs to completion within the call.
 */
package com.daldevan.master;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.daldevan.base.model.AppValue;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import manager.ManagerViewModel;

public final class AppLaunchCoroutine extends M5.g_2 implements Function2 {
    public final AppDetailSettingsActivity activity;

    public AppLaunchCoroutine(AppDetailSettingsActivity appDetailSettingsActivity, K5.f_2 continuation) {
        super(2, continuation);
        this.activity = appDetailSettingsActivity;
    }

    @Override
    public final K5.f_2 a(K5.f_2 continuation, Object value) {
        // Creates a fresh coroutine for the given continuation; the second argument is ignored.
        return new AppLaunchCoroutine(this.activity, continuation);
    }

    @Override
    public final Object d(Object obj) {
        L5.a_2 suspended = L5.a_2.COROUTINE_SUSPENDED;
        A3.h_2.o(obj);
        ManagerViewModel instance = ManagerViewModel.INSTANCE;
        instance.invalidateAppCache();
        AppDetailSettingsActivity appDetailSettingsActivity = this.activity;
        AppValue app = appDetailSettingsActivity.app;
        // Throws if the activity's app was never assigned.
        if (app == null) {
            Intrinsics.throwUninitializedPropertyAccessException("app");
            throw null;
        }
        String pkgName = app.packageName;
        Intrinsics.checkNotNullExpressionValue(pkgName, "packageName");
        PackageManager pm = appDetailSettingsActivity.getPackageManager();
        launch: {
            try {
                Intent launchIntentForPackage = pm.getLaunchIntentForPackage(pkgName);
                if (launchIntentForPackage != null) {
                    appDetailSettingsActivity.startActivity(launchIntentForPackage);
                    // Leaving the labeled block skips the startApp fallback below, so only one
                    // launch path runs.
                    break launch;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No launch intent: send a startApp command instead
            AppValue app2 = appDetailSettingsActivity.app;
            if (app2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("app");
                throw null;
            }
            String packageName = app2.packageName;
            // The command is a map holding command=startApp and the packageName, passed through
            // json.i before send.
            HashMap data = new HashMap<>();
            data.put("command", "startApp");
            data.put("packageName", packageName);
            instance.send(instance.json.i(data));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        b6.t_2 coroutineScope = (b6.t_2) scope;
        AppLaunchCoroutine coroutine = (AppLaunchCoroutine) a((K5.f_2) continuation, coroutineScope);
        Unit unit = Unit.INSTANCE;
        coroutine.d(unit);
        return unit;
    }

}
