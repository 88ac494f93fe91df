package com.daldevan.master;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.InputStream;

import app.overlay2.CursorManager;
import app.overlay2.FloatManager;
import app.prefs.PrefsStore;
import app.service.SyncManager;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger2;

/**
 * Result of the style screen's image picker (the image-pick kind of the merged
 * CallbackDispatcher): the picked image becomes the cursor or crosshair image, as the screen's
 * pendingImageTarget says.
 */
public final class StyleImagePickCallback implements ActivityResultCallback<ActivityResult> {
    public final StyleActivity styleActivity;

    public StyleImagePickCallback(StyleActivity styleActivity) {
        this.styleActivity = styleActivity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Bitmap bitmap = null;
        // Image picker result. The picked image is scaled to a fixed 256x256, ignoring aspect
        // ratio, and then saved. Any failure to open or decode it is logged and leaves `bitmap`
        // null, so nothing is applied.
        if (result.getResultCode() != -1) {
            return;
        }
        Intent data = result.getData();
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) {
            return;
        }
        try (InputStream openInputStream = styleActivity.getContentResolver().openInputStream(uri)) {
            if (openInputStream != null) {
                // If decodeStream returns null, createScaledBitmap throws and the catch logs it.
                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(openInputStream), 256, 256, true);
            }
        } catch (Exception e) {
            Logger2.error("Error resizing bitmap", e);
        }
        if (bitmap == null) {
            return;
        }
        // Only the exact value "cursor" selects the cursor file. Every other target, null
        // included, is treated as the crosshair.
        boolean cursor = Intrinsics.areEqual(styleActivity.pendingImageTarget, "cursor");
        String path = styleActivity.saveBitmap(cursor ? "cursor_image.png" : "crosshair_image.png", bitmap);
        // A null path from saveBitmap means nothing was saved, so neither preference nor refresh
        // happens.
        if (path == null) {
            return;
        }
        if (cursor) {
            styleActivity.loadCursorImage(path);
            CursorManager.Companion.getInstance().setCursorImagePath(path);
        } else {
            styleActivity.loadCrosshairImage(path);
            PrefsStore.putString(styleActivity, "crosshairPath", path);
        }
        // Runs after either path has been stored, so the refresh sees the new image.
        SyncManager.getInstance().refresh();
    }
}
