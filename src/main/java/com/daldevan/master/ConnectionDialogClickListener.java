/*
 * Handles clicks on a connection dialog in one of two ways, chosen by kind. Kind 0 sends the user
 * to the system notification settings for this app, and any other kind tells the activity that
 * preflight is ready. The dialog and the clicked-button arguments are not read.
 */
package com.daldevan.master;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;
import logging.Logger2;

public final class ConnectionDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ConnectionActivity activity;

    public ConnectionDialogClickListener(ConnectionActivity connectionActivity, int i) {
        this.kind = i;
        this.activity = connectionActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (this.kind) {
            case 0:
                ConnectionActivity connectionActivity = this.activity;
                connectionActivity.getClass();
                try {
                    // From API 26 the per-app notification settings screen is opened with the
                    // package passed as an extra. Below that, the app details screen is opened
                    // through a package: URI.
                    Intent addFlags = Build.VERSION.SDK_INT >= 26 ? new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", connectionActivity.getPackageName()).addFlags(268435456) : new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", connectionActivity.getPackageName(), null)).addFlags(268435456);
                    Intrinsics.checkNotNullExpressionValue(addFlags, "addFlags(...)");
                    connectionActivity.startActivity(addFlags);
                    return;
                } catch (Exception e) {
                    Logger2.log("notification settings could not be opened", e);
                    return;
                }
            default:
                this.activity.onPreflightReady();
                return;
        }
    }
}
