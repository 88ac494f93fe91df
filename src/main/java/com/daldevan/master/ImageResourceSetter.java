/*
 * Handles a picked drawable resource id on the style screen: kind 0 makes it the cursor image, and
 * any other kind makes it the crosshair image. Both branches run the same steps in the same order.
 * They check VIP status, decode the resource with BitmapFactory, save the bitmap through the
 * activity under a fixed file name, store the returned path, and then call
 * LiveStreamController.getSettings().apply(). Users without VIP get the VIP-required dialog
 * instead, and nothing is decoded or saved.
 */
package com.daldevan.master;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.ExecutorService;

import app.core.DialogUtils;
import app.core.ExecutorHolder;
import app.entitlement.VipStatusStore;
import logging.AppLog;
import app.overlay.CursorController;
import app.overlay.FloatWindowManager;
import app.overlay.LiveStreamController;
import app.settings.FloatSettingsHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Kotlin one-argument lambda. invoke receives the resource id boxed as a Number and always returns
 * Unit.
 */
public final class ImageResourceSetter extends Lambda implements Function1 {
   /**
    * Selects the branch in invoke: 0 for the cursor, any other value for the crosshair.
    */
   public final int kind;
   public final StyleActivity activity;

   public ImageResourceSetter(StyleActivity activity, int kind) {
      super(1);
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object resource) {
      Unit unit = Unit.INSTANCE;
      StyleActivity activity = this.activity;
      int resourceId;
      String path;
      VipStatusStore vipStatusStore;
      ExecutorService executor;
      switch (this.kind) {
         case 0:
            resourceId = ((Number) resource).intValue();
            vipStatusStore = VipStatusStore.instance;
            // Returns before any decode or file write, so users without VIP never change the
            // stored image.
            if (!VipStatusStore.isVip(activity)) {
               executor = ExecutorHolder.executor;
               DialogUtils.showVipRequired(activity);
               return unit;
            }

            Bitmap cursorBitmap = BitmapFactory.decodeResource(activity.getResources(), resourceId);
            // decodeResource returns null when the resource cannot be decoded as an image. The
            // failure is logged and nothing else changes.
            if (cursorBitmap == null) {
               AppLog.error("Bitmap decode failed for resource id: " + resourceId);
               return unit;
            }

            path = activity.saveBitmap("cursor_image.png", cursorBitmap);
            // A null path means the save produced no file, and then neither the activity nor the
            // settings are updated.
            if (path != null) {
               activity.setCursorPath(path);
               Object holder = CursorController.holder;
               // Hands the saved path to CursorController together with the coordinator from
               // LiveStreamController, in addition to the activity's own field.
               CursorController.setCursorImage(LiveStreamController.getCoordinator(), path);
               Object lazyInit = FloatWindowManager.lazyInit;
               LiveStreamController.getSettings().apply();
            }

            return unit;
         default:
            resourceId = ((Number) resource).intValue();
            vipStatusStore = VipStatusStore.instance;
            if (!VipStatusStore.isVip(activity)) {
               executor = ExecutorHolder.executor;
               DialogUtils.showVipRequired(activity);
               return unit;
            }

            Bitmap crosshairBitmap = BitmapFactory.decodeResource(activity.getResources(), resourceId);
            if (crosshairBitmap == null) {
               AppLog.error("Bitmap decode failed for resource id: " + resourceId);
               return unit;
            }

            path = activity.saveBitmap("crosshair_image.png", crosshairBitmap);
            if (path != null) {
               activity.setCrosshairPath(path);
               // Unlike the cursor branch, the crosshair path is also persisted under the
               // crosshairPath key through FloatSettingsHelper.
               FloatSettingsHelper.instance.putString(activity, "crosshairPath", path);
               Object lazyInit = FloatWindowManager.lazyInit;
               LiveStreamController.getSettings().apply();
            }

            return unit;
      }
   }
}
