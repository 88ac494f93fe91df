/*
 * Hosts a badge view above its other children and shows or hides it from observed badge values.
 * The constructor sizes the badge from styled attributes and adds it hidden, and the addView
 * override keeps later children below it. observeBadge passes only values keyed with this
 * container's tag on to setBadge, which shows the badge for any indicator except NoBadge.
 */
package com.daldevan.master.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.daldevan.master.R;

import java.util.Objects;

import app.launch.BadgeIndicator;
import app.launch.BadgeManager;
import app.launch.NoBadge;

public final class BadgeContainer extends FrameLayout {
   public static final int DEFAULT_INDEX;
   public final BadgeView badgeView;

   static {
      DEFAULT_INDEX = 0;
   }

   public BadgeContainer(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeContainer, 0, 0);
      // Indices 2, 1 and 0 give the badge size and its top and end margins. When unset they fall
      // back to 16dp and 2dp, so at density 3 the badge is 48 by 48 pixels with 6px margins.
      int width = typedArray.getDimensionPixelSize(2, (int)(16.0F * this.getResources().getDisplayMetrics().density));
      int top = typedArray.getDimensionPixelSize(1, (int)(2.0F * this.getResources().getDisplayMetrics().density));
      int right = typedArray.getDimensionPixelSize(0, (int)(2.0F * this.getResources().getDisplayMetrics().density));
      typedArray.recycle();
      BadgeView badge = new BadgeView(context);
      // Badge sits in the top end corner.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
      params.gravity = 8388661;
      params.topMargin = top;
      params.setMarginEnd(right);
      badge.setLayoutParams(params);
      badge.setVisibility(View.GONE);
      this.badgeView = badge;
      this.addView(this.badgeView);
   }

   public final void observeBadge(LifecycleOwner lifecycleOwner, BadgeManager viewModel) {
      // Each value names its badge key, so only the container tagged with that key takes it.
      viewModel.indicator.observe(lifecycleOwner, pair -> {
         if (Objects.equals(pair.getFirst(), this.getTag())) {
            this.setBadge(pair.getSecond());
         }
      });
   }

   // Children added later go below the badge so it stays drawn on top.
   @Override
   public final void addView(View child, int index, ViewGroup.LayoutParams params) {
      // When children A then B are inflated, A goes to index 0 ahead of the badge. B arrives with
      // index -1 and goes to the badge's index 1, giving A, B, badge and keeping their order.
      if (this.getChildCount() == 0) {
         super.addView(child, 0, params);
      } else if (Objects.equals(this.getChildAt(0), this.badgeView)) {
         super.addView(child, 0, params);
      } else {
         // An appended child goes just below the badge too.
         super.addView(child, index < 0 ? this.indexOfChild(this.badgeView) : index, params);
      }

   }

   public final void setBadge(BadgeIndicator indicator) {
      BadgeView badge = this.badgeView;
      badge.setIndicator(indicator);
      badge.setVisibility(!(indicator instanceof NoBadge) ? View.VISIBLE : View.GONE);
   }

   public final void setTag(String tag) {
      // The cast selects View.setTag(Object); without it this method would call itself forever.
      this.setTag((Object) tag);
   }
}
