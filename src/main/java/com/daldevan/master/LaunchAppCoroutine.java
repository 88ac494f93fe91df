/*
 * Opens the app shown in AppDetailSettingsActivity from inside a coroutine. It first asks the main
 * BridgeClientHandler to refresh its app mapping, then tries the package's launch intent from
 * PackageManager. If there is no launch intent, or starting it throws, it sends a startApp command
 * with the package name through the bridge instead. The activity's app property must be set before
 * this runs; otherwise UninitializedPropertyAccessException is thrown.
 */
package com.daldevan.master;

import android.content.Intent;
import android.content.pm.PackageManager;

import app.overlay.BridgeClientHandler;

import com.daldevan.base.model.AppValue;

import java.util.HashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class LaunchAppCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Supplies the app being shown and the Context used for PackageManager and startActivity.
     */
    public final AppDetailSettingsActivity activity;

    public LaunchAppCoroutine(AppDetailSettingsActivity appDetailSettingsActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = appDetailSettingsActivity;
    }

    /**
     * Builds a fresh instance bound to the given continuation with the same activity; the first
     * argument is not used.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LaunchAppCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invokeSuspend has no suspension point, so this call runs the whole body and returns Unit
        // directly.
        return ((LaunchAppCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result instead of a value.
        ResultKt.throwOnFailure(obj);
        BridgeClientHandler bridgeClientHandler = BridgeClientHandler.mainInstance;
        bridgeClientHandler.updateMappingApps();
        AppDetailSettingsActivity appDetailSettingsActivity = this.activity;
        AppValue appValue = appDetailSettingsActivity.app;
        if (appValue == null) {
            Intrinsics.throwUninitializedPropertyAccessException("app");
            throw null;
        }
        String str = appValue.packageName;
        Intrinsics.checkNotNullExpressionValue(str, "packageName");
        PackageManager packageManager = appDetailSettingsActivity.getPackageManager();
        launched:
        {
            try {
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
            // app is read again rather than reusing appValue, so it is checked for initialization
            // a second time.
            if (appValue2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("app");
                throw null;
            }
            String str2 = appValue2.packageName;
            // The map is serialized with the bridge's JSON helper into an object with keys command
            // and packageName, e.g. command startApp with the app's package name.
            HashMap hashMap = new HashMap();
            hashMap.put("command", "startApp");
            hashMap.put("packageName", str2);
            bridgeClientHandler.dispatchCommand(bridgeClientHandler.jsonHelper.toJson(hashMap));
        }
        return Unit.INSTANCE;
    }
}
