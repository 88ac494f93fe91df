/*
 * Func0 action for ConnectionActivity that opens a helper app. If the package is installed, it
 * starts that package's launch intent; if not, it opens a download page through
 * ToastHelper.openUrl. It always returns Unit.
 */
package com.daldevan.master;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import kotlin.jvm.functions.Function0;
import app.core.ExecutorHolder;
import app.launch.ToastHelper;
import kotlin.Unit;

import java.util.concurrent.ExecutorService;

public final class ShizukuLauncher implements Function0 {
    public final ConnectionActivity activity;

    public ShizukuLauncher(ConnectionActivity connectionActivity) {
        this.activity = connectionActivity;
    }

    @Override
    public final Object invoke() {
        int i = ConnectionActivity.$r8$clinit;
        Context context = this.activity;
        PackageManager packageManager = context.getPackageManager();
        String packageName = (new String[]{"moe.shizuku.privileged.api"})[0];
        try {
            // Serves only as a presence test: the returned info is thrown away, and
            // NameNotFoundException marks the package as missing.
            packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Shizuku is not installed: open its download page instead
            ExecutorService executor = ExecutorHolder.executor;
            ToastHelper.openUrl(context, "https://service.example/l/shizuku/");
            return Unit.INSTANCE;
        }
        String launchPackage = (new String[]{"moe.shizuku.privileged.api"})[0];
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(launchPackage);
        // An installed package can have no launcher entry; getLaunchIntentForPackage then returns
        // null and nothing is started.
        if (launchIntentForPackage != null) {
            context.startActivity(launchIntentForPackage);
        }
        return Unit.INSTANCE;
    }
}
