/*
 * Turns a chosen drawable resource id into the app's cursor image (kind 0) or crosshair image (any
 * other kind) for StyleActivity. Both paths follow the same order: check VIP status, decode the
 * resource, save it as a PNG through the activity, show it in the preview, record the saved path,
 * then ask SyncManager to refresh. Any failed step returns early, so later steps only see a
 * decoded bitmap and a non-null path.
 */
package com.daldevan.master;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.ExecutorService;

import app.account.SessionStore;
import app.core.SettingsLauncherState;
import app.core.DialogUtils;
import app.overlay2.CursorManager;
import app.overlay2.FloatManager;
import app.service.SyncManager;
import logging.Logger2;
import app.prefs.PrefsStore;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class CursorImageSaver extends Lambda implements Function1 {
    public final int kind;
    public final StyleActivity activity;

    public CursorImageSaver(StyleActivity styleActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = styleActivity;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        StyleActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // The argument is the resource id boxed as a Number; a non-numeric argument fails
                // this cast with ClassCastException.
                int resourceId = ((Number) obj).intValue();
                // Users without VIP only see the VIP-required dialog; nothing is decoded or saved.
                if (!SessionStore.isVipActive(activity)) {
                    ExecutorService executorService = SettingsLauncherState.executor;
                    DialogUtils.showVipRequired(activity);
                    return unit;
                }
                Bitmap bitmapDecodeResource = BitmapFactory.decodeResource(activity.getResources(), resourceId);
                // BitmapFactory.decodeResource returns null when the resource cannot be decoded as
                // an image, so the failure is logged and the current image is kept.
                if (bitmapDecodeResource == null) {
                    Logger2.error("Bitmap decode failed for resource id: " + resourceId);
                    return unit;
                }
                String strSaveBitmap = activity.saveBitmap("cursor_image.png", bitmapDecodeResource);
                // A null path from saveBitmap ends the action here without a log entry.
                if (strSaveBitmap == null) {
                    return unit;
                }
                activity.loadCursorImage(strSaveBitmap);
                Object obj2 = CursorManager.Companion;
                // The cursor path goes to CursorManager's shared instance, while the crosshair
                // branch below persists its path in PrefsStore under crosshairPath instead.
                CursorManager.Companion.getInstance().setCursorImagePath(strSaveBitmap);
                Object obj3 = FloatManager.Companion;
                SyncManager.getInstance().refresh();
                return unit;
            default:
                int resourceId2 = ((Number) obj).intValue();
                if (!SessionStore.isVipActive(activity)) {
                    ExecutorService executorService2 = SettingsLauncherState.executor;
                    DialogUtils.showVipRequired(activity);
                    return unit;
                }
                Bitmap bitmapDecodeResource2 = BitmapFactory.decodeResource(activity.getResources(), resourceId2);
                if (bitmapDecodeResource2 == null) {
                    Logger2.error("Bitmap decode failed for resource id: " + resourceId2);
                    return unit;
                }
                String strSaveBitmap2 = activity.saveBitmap("crosshair_image.png", bitmapDecodeResource2);
                if (strSaveBitmap2 == null) {
                    return unit;
                }
                activity.loadCrosshairImage(strSaveBitmap2);
                PrefsStore.INSTANCE.putString(activity, "crosshairPath", strSaveBitmap2);
                Object obj4 = FloatManager.Companion;
                SyncManager.getInstance().refresh();
                return unit;
        }
    }
}
