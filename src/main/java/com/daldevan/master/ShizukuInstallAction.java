/*
 * Opens a helper app if it is installed, or its download URL through DialogUtils.openUrl if not.
 * getPackageInfo probes for the package, and its NameNotFoundException picks the download path.
 * Otherwise the package's launch intent is started, if it has one.
 */
package com.daldevan.master;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.core.DialogUtils;
import app.core.ExecutorHolder;

import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShizukuInstallAction implements Function0 {
    public final ConnectionActivity activity;

    public ShizukuInstallAction(ConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Context context = this.activity;
        context.getClass();
        PackageManager packageManager = context.getPackageManager();
        String packageName = (new String[]{"moe.shizuku.privileged.api"})[0];
        try {
            packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException unused) {
            // Shizuku is not installed: open its download page instead
            ExecutorService executor = ExecutorHolder.ioExecutor;
            DialogUtils.openUrl(context, "https://api.vendor.example/l/shizuku/");
            // Returns right after opening the URL so the launch step is skipped.
            return Unit.INSTANCE;
        }
        String packageName2 = (new String[]{"moe.shizuku.privileged.api"})[0];
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName2);
        // An installed package without a launcher entry gives a null intent, and then nothing
        // happens.
        if (launchIntentForPackage != null) {
            context.startActivity(launchIntentForPackage);
        }
        return Unit.INSTANCE;
    }
}
