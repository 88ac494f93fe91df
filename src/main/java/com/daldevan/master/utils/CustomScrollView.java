/*
 * A ScrollView that declines to intercept any touch or hover event, so its children receive each
 * gesture and it never takes one over.
 */
package com.daldevan.master.utils;

import android.view.MotionEvent;
import android.widget.ScrollView;

public final class CustomScrollView extends ScrollView {
   @Override
   public final boolean onInterceptTouchEvent(MotionEvent event) {
      return false;
   }

   @Override
   public final boolean onInterceptHoverEvent(MotionEvent event) {
      return false;
   }

   protected CustomScrollView() {
      super(null);
   }
}
