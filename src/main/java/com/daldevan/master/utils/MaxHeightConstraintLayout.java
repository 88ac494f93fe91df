package com.daldevan.master.utils;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MaxHeightConstraintLayout extends ConstraintLayout {
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A bounded parent mode, even EXACTLY, becomes AT_MOST of the same size, so the content
        // height is capped rather than forced. An unbounded one (a scrolling parent) stays as it is.
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(parentHeight, Integer.MIN_VALUE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected MaxHeightConstraintLayout() {
        super(null, null);
    }
}
