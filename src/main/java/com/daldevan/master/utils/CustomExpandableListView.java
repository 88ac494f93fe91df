package com.daldevan.master.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public final class CustomExpandableListView extends ExpandableListView {
   public CustomExpandableListView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   // Measures at full content height so every row shows without inner scrolling.
   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, -2147483648));
   }
}
