/*
 * Measures a square texture view whose side comes from the width, else the height, else the
 * default measurement, and caps that side at 360dp in landscape.
 */
package com.daldevan.master.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.TextureView;

public final class SquareTextureView extends TextureView {
   public SquareTextureView(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
   }

   // Square of the available size, capped at 360dp in landscape.
   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      int measuredDimension = 0;
      int size = 0;
      // A mode of 0 leaves that dimension unconstrained, so it is skipped; a positive width wins
      // over the height.
      if (widthMode != 0 && widthSize > 0) {
         size = widthSize;
      } else if (heightMode != 0 && heightSize > 0) {
         size = heightSize;
      } else {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         size = this.getMeasuredWidth() > 0 ? this.getMeasuredWidth() : this.getMeasuredHeight();
      }

      // At density 2 the cap is 720 pixels, so a 1080-pixel width measures 720 by 720 in landscape
      // but stays 1080 in portrait.
      int maxSize = (int)TypedValue.applyDimension(1, 360.0F, this.getResources().getDisplayMetrics());
      // A side still at 0 leaves the view measured 0 by 0.
      if (size > 0) {
         if (this.getResources().getConfiguration().orientation == 2) {
            size = Math.min(size, maxSize);
         }

         measuredDimension = size;
      }

      this.setMeasuredDimension(measuredDimension, measuredDimension);
   }
}
