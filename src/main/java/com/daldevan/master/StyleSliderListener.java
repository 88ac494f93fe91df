/*
 * Applies each style slider on the style screen live, with one listener instance per slider and
 * kind choosing which views change and which setting is stored. Every kind follows the same order.
 * It fetches the needed views from the activity, resizes or fades them from the slider progress,
 * and shows the signed offset in a label. It then persists that offset with
 * FloatSettingsHelper.putInt under a key for that kind, copies it to a static field on
 * LiveStreamController, and finally calls LiveStreamController.getSettings().apply(). Only
 * progress changes do work.
 */
package com.daldevan.master;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import app.overlay.FloatWindowManager;
import app.overlay.LiveStreamController;
import app.settings.FloatSettingsHelper;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kinds: 0 mapper size, 1 mapper text size, 2 label text size, 3 cursor size, 4 cursor opacity, 5
 * crosshair size, and any other value crosshair opacity.
 */
public final class StyleSliderListener implements SeekBar.OnSeekBarChangeListener {
   /**
    * Fixed at construction. An unknown value falls through to the crosshair opacity branch.
    */
   public final int kind;
   public final StyleActivity activity;

   public StyleSliderListener(StyleActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   // Progress 0..10 maps to an offset of -5..5.
   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      StyleActivity activity = this.activity;
      switch (this.kind) {
         case 0: {
            // The integer offset drives sizes through StyleActivity.setTextSize: small views get
            // 48 + 2*offset and the big view gets 72 + 3*offset. Progress 7 gives offset 2, so 52
            // and 78; progress 0 gives 38 and 57.
            int offset = progress - 5;
            int smallSize = offset * 2 + 48;
            TextView small1 = activity.small1MapperTextView;
            if (small1 == null) {
               // throwUninitializedPropertyAccessException always throws, so the code after each
               // such check only runs when the view is set.
               Intrinsics.throwUninitializedPropertyAccessException("small1MapperTextView");
            }

            TextView small2 = activity.small2MapperTextView;
            if (small2 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("small2MapperTextView");
            }

            TextView small3 = activity.small3MapperTextView;
            if (small3 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("small3MapperTextView");
            }

            TextView small4 = activity.small4MapperTextView;
            if (small4 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("small4MapperTextView");
            }

            // All four small views share one size here, unlike kind 1 where each has its own base.
            List<TextView> smallViews = CollectionsKt.listOf(new TextView[]{small1, small2, small3, small4});
            Iterator<TextView> iterator = smallViews.iterator();

            while (iterator.hasNext()) {
               StyleActivity.setTextSize(iterator.next(), smallSize);
            }

            TextView big = activity.bigMapperTextView;
            if (big == null) {
               Intrinsics.throwUninitializedPropertyAccessException("bigMapperTextView");
            }

            int bigSize = offset * 3 + 72;
            StyleActivity.setTextSize(big, bigSize);
            TextView sizeText = activity.mapperSizeText;
            if (sizeText == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mapperSizeText");
            }

            String label = String.valueOf(offset);
            sizeText.setText(label);
            FloatSettingsHelper settings = FloatSettingsHelper.instance;
            // The stored value is the signed offset, not the raw progress, and each kind keeps its
            // own key.
            settings.putInt(activity, offset, "mapperSizeOffset");
            LiveStreamController.savedMode = offset;
            Object lazyInit = FloatWindowManager.lazyInit;
            LiveStreamController.getSettings().apply();
            break;
         }
         case 1: {
            // The offset is added to fixed bases passed straight to TextView.setTextSize: 16 for
            // big and small1, and 12, 10 and 8 for small2 to small4. Progress 3 gives offset -2,
            // so 14, 14, 10, 8 and 6.
            float offset = (float) progress - 5.0F;
            TextView big = activity.bigMapperTextView;
            if (big == null) {
               Intrinsics.throwUninitializedPropertyAccessException("bigMapperTextView");
            }

            big.setTextSize(16.0F + offset);
            TextView small1 = activity.small1MapperTextView;
            if (small1 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("small1MapperTextView");
            }

            small1.setTextSize(16.0F + offset);
            TextView small2 = activity.small2MapperTextView;
            if (small2 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("small2MapperTextView");
            }

            small2.setTextSize(12.0F + offset);
            TextView small3 = activity.small3MapperTextView;
            if (small3 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("small3MapperTextView");
            }

            small3.setTextSize(offset + 10.0F);
            TextView small4 = activity.small4MapperTextView;
            if (small4 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("small4MapperTextView");
            }

            small4.setTextSize(offset + 8.0F);
            TextView sizeText = activity.mapperTextSizeText;
            if (sizeText == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mapperTextSizeText");
            }

            // The label and the stored value use the integer progress - 5, not the float offset
            // used for sizing.
            String label = String.valueOf(progress - 5);
            sizeText.setText(label);
            FloatSettingsHelper settings = FloatSettingsHelper.instance;
            settings.putInt(activity, progress - 5, "mapperTextSizeOffset");
            LiveStreamController.cachedSdkState = progress - 5;
            Object lazyInit = FloatWindowManager.lazyInit;
            LiveStreamController.getSettings().apply();
            break;
         }
         case 2: {
            float offset = (float) progress - 5.0F;
            TextView labelView = activity.labelTextView;
            if (labelView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("labelTextView");
            }

            // Base 12 plus the offset, so progress 10 gives 17.
            labelView.setTextSize(12.0F + offset);
            TextView sizeText = activity.labelTextSizeText;
            if (sizeText == null) {
               Intrinsics.throwUninitializedPropertyAccessException("labelTextSizeText");
            }

            String label = String.valueOf(progress - 5);
            sizeText.setText(label);
            FloatSettingsHelper settings = FloatSettingsHelper.instance;
            settings.putInt(activity, progress - 5, "labelTextSizeOffset");
            LiveStreamController.cachedApiState = progress - 5;
            Object lazyInit = FloatWindowManager.lazyInit;
            LiveStreamController.getSettings().apply();
            break;
         }
         case 3: {
            ImageView cursorView = activity.selectedCursorImageView;
            if (cursorView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("selectedCursorImageView");
            }

            // progress is reused to hold the scaled offset at 3 per step, and the image size is 20
            // plus that. Progress 8 gives 9 and size 29, while the label and stored value divide
            // back to 3. The division is exact because the value is always a multiple of 3.
            progress = (progress - 5) * 3;
            StyleActivity.setImageSize(cursorView, progress + 20);
            TextView sizeText = activity.cursorSizeText;
            if (sizeText == null) {
               Intrinsics.throwUninitializedPropertyAccessException("cursorSizeText");
            }

            String label = String.valueOf(progress / 3);
            sizeText.setText(label);
            FloatSettingsHelper settings = FloatSettingsHelper.instance;
            settings.putInt(activity, progress / 3, "cursorSizeOffset");
            LiveStreamController.cachedRuntimeFlag = progress / 3;
            Object lazyInit = FloatWindowManager.lazyInit;
            LiveStreamController.getSettings().apply();
            break;
         }
         case 4: {
            View cursorView = activity.selectedCursorImageView;
            if (cursorView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("selectedCursorImageView");
            }

            // Alpha moves 0.06 per step around 0.7, so progress 0 gives 0.4 and progress 10 gives
            // 1.0.
            float alphaOffset = 0.06F * (float) (progress - 5);
            cursorView.setAlpha(0.7F + alphaOffset);
            TextView opacityText = activity.cursorOpacityText;
            if (opacityText == null) {
               Intrinsics.throwUninitializedPropertyAccessException("cursorOpacityText");
            }

            String label = String.valueOf(progress - 5);
            opacityText.setText(label);
            FloatSettingsHelper settings = FloatSettingsHelper.instance;
            settings.putInt(activity, progress - 5, "cursorOpacityOffset");
            LiveStreamController.pendingSdkState = progress - 5;
            Object lazyInit = FloatWindowManager.lazyInit;
            LiveStreamController.getSettings().apply();
            break;
         }
         case 5: {
            ImageView crosshairView = activity.selectedCrosshairImageView;
            if (crosshairView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("selectedCrosshairImageView");
            }

            // Same scheme as kind 3, at 4 per step around 24. Progress 2 gives -12, size 12 and
            // label -3.
            progress = (progress - 5) * 4;
            StyleActivity.setImageSize(crosshairView, progress + 24);
            TextView sizeText = activity.crosshairSizeText;
            if (sizeText == null) {
               Intrinsics.throwUninitializedPropertyAccessException("crosshairSizeText");
            }

            String label = String.valueOf(progress / 4);
            sizeText.setText(label);
            FloatSettingsHelper settings = FloatSettingsHelper.instance;
            settings.putInt(activity, progress / 4, "crosshairSizeOffset");
            LiveStreamController.pendingApiState = progress / 4;
            Object lazyInit = FloatWindowManager.lazyInit;
            LiveStreamController.getSettings().apply();
            break;
         }
         default: {
            View crosshairView = activity.selectedCrosshairImageView;
            if (crosshairView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("selectedCrosshairImageView");
            }

            // Alpha moves 0.05 per step around 0.75, so progress 0 gives 0.5 and progress 10 gives
            // 1.0.
            float alphaOffset = 0.05F * (float) (progress - 5);
            crosshairView.setAlpha(0.75F + alphaOffset);
            TextView opacityText = activity.crosshairOpacityText;
            if (opacityText == null) {
               Intrinsics.throwUninitializedPropertyAccessException("crosshairOpacityText");
            }

            String label = String.valueOf(progress - 5);
            opacityText.setText(label);
            FloatSettingsHelper settings = FloatSettingsHelper.instance;
            settings.putInt(activity, progress - 5, "crosshairOpacityOffset");
            LiveStreamController.pendingFlag = progress - 5;
            Object lazyInit = FloatWindowManager.lazyInit;
            LiveStreamController.getSettings().apply();
         }
      }

   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
      // Nothing happens on touch start or stop. All updates are made in onProgressChanged as the
      // value moves.
      int kind = this.kind;
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
      int kind = this.kind;
   }
}
