/*
 * Adds two hidden, non-interactive ImageViews to the given ConstraintLayout: a square pointer and
 * a wider hand image. Each is passed the value 1000 through ViewCompat.k and ViewCompat.m.
 * createPressAnimation builds a scale-and-fade pulse for one view, and attachView moves a view to
 * the top of the layout. cancelAll stops and forgets the three stored animator sets, then returns
 * both images to their initial hidden, unscaled, opaque state.
 */
package ui.slider;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.daldevan.master.HybridModeTestAction;

import java.util.WeakHashMap;

public final class GestureHintOverlay {
    public AnimatorSet forwardSet;
    public AnimatorSet backwardSet;
    public AnimatorSet currentSet;
    public final ConstraintLayout root;
    public boolean vertical;
    public int size;
    public final HybridModeTestAction listener;
    public final ImageView pointer;
    public final ImageView hand;

    /**
     * Both image sizes derive from size. The pointer is size by size, and the hand is six times as
     * wide and twice as tall. Example: size 40 gives a 40x40 pointer and a 240x80 hand. In
     * vertical mode the hand is rotated by -90 degrees about its centre, while its layout box
     * stays 240x80.
     */
    public GestureHintOverlay(ConstraintLayout constraintLayout, boolean vertical, int size, HybridModeTestAction hybridModeTestAction) {
        U5.Intrinsics.e(constraintLayout, "rootLayout");
        this.root = constraintLayout;
        this.vertical = vertical;
        this.size = size;
        this.listener = hybridModeTestAction;
        ImageView imageView = new ImageView(constraintLayout.getContext());
        imageView.setImageDrawable(constraintLayout.getContext().getDrawable(2131230844));

        imageView.setLayoutParams(new ViewGroup.LayoutParams(this.size, this.size));
        // Created GONE and neither clickable nor focusable, so the image takes no space until
        // shown and does not claim clicks or focus when it is shown.
        imageView.setVisibility(View.GONE);
        imageView.setClickable(false);
        imageView.setFocusable(false);
        this.pointer = imageView;
        constraintLayout.addView(this.pointer);
        ImageView imageView2 = this.pointer;
        U5.Intrinsics.b(imageView2);
        WeakHashMap weakHashMap = ViewCompat.a;
        ViewCompat.k(imageView2, 1000.0f);
        ImageView imageView3 = this.pointer;
        U5.Intrinsics.b(imageView3);
        ViewCompat.m(imageView3, 1000.0f);
        ImageView imageView4 = new ImageView(constraintLayout.getContext());
        imageView4.setImageDrawable(constraintLayout.getContext().getDrawable(2131231168));
        imageView4.setLayoutParams(new ViewGroup.LayoutParams(this.size * 6, this.size * 2));
        imageView4.setVisibility(View.GONE);
        imageView4.setClickable(false);
        imageView4.setFocusable(false);
        if (this.vertical) {
            imageView4.setRotation(-90.0f);
        }
        this.hand = imageView4;
        constraintLayout.addView(this.hand);
        ImageView imageView5 = this.hand;
        U5.Intrinsics.b(imageView5);
        ViewCompat.k(imageView5, 1000.0f);
        ImageView imageView6 = this.hand;
        U5.Intrinsics.b(imageView6);
        ViewCompat.m(imageView6, 1000.0f);
    }

    /**
     * The down animators scale to 0.9 and fade alpha from 0.7 to 0.6 over 200 ms. The up animators
     * return to 1.0 scale and 0.7 alpha over 240 ms. The set's only ordering constraint makes
     * scaleXUp start after scaleXDown ends. Because alpha starts at 0.7, the view jumps to that
     * value when the pulse begins.
     */
    public static final AnimatorSet createPressAnimation(ImageView imageView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(imageView, View.SCALE_X, new float[]{1.0f, 0.9f});
        scaleXDown.setDuration(200L);
        ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, new float[]{1.0f, 0.9f});
        scaleYDown.setDuration(200L);
        ObjectAnimator alphaDown = ObjectAnimator.ofFloat(imageView, View.ALPHA, new float[]{0.7f, 0.6f});
        alphaDown.setDuration(200L);
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(imageView, View.SCALE_X, new float[]{0.9f, 1.0f});
        scaleXUp.setDuration(240L);
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, new float[]{0.9f, 1.0f});
        scaleYUp.setDuration(240L);
        ObjectAnimator alphaUp = ObjectAnimator.ofFloat(imageView, View.ALPHA, new float[]{0.6f, 0.7f});
        alphaUp.setDuration(240L);
        animatorSet.playTogether(scaleXDown, scaleYDown, alphaDown);
        animatorSet.playTogether(scaleXUp, scaleYUp, alphaUp);
        animatorSet.play(scaleXUp).after(scaleXDown);
        return animatorSet;
    }

    /**
     * Precondition: view must have no parent or have root as its parent, because addView throws
     * IllegalStateException for a child already attached elsewhere. Removing and re-adding puts
     * the view last among root's children, and bringToFront keeps it there.
     */
    public final void attachView(View view) {
        ViewParent parent = view.getParent();
        ConstraintLayout constraintLayout = this.root;
        if (parent == constraintLayout) {
            constraintLayout.removeView(view);
        }
        constraintLayout.addView(view);
        view.bringToFront();
        WeakHashMap weakHashMap = ViewCompat.a;
        ViewCompat.k(view, 1000.0f);
        ViewCompat.m(view, 1000.0f);
        // invalidate and requestLayout make root redraw and re-measure with the new child order.
        constraintLayout.invalidate();
        constraintLayout.requestLayout();
    }

    /**
     * Each set is cancelled before its field is nulled, so listeners still get their cancel and
     * end callbacks. Both images are then restored to scale 1 and alpha 1 and hidden, which undoes
     * a pulse stopped midway.
     */
    public final void cancelAll() {
        AnimatorSet animatorSet = this.forwardSet;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        AnimatorSet animatorSet2 = this.backwardSet;
        if (animatorSet2 != null) {
            animatorSet2.cancel();
        }
        AnimatorSet animatorSet3 = this.currentSet;
        if (animatorSet3 != null) {
            animatorSet3.cancel();
        }
        this.forwardSet = null;
        this.backwardSet = null;
        this.currentSet = null;
        ImageView pointerView = this.pointer;
        if (pointerView != null) {
            pointerView.setScaleX(1.0f);
            pointerView.setScaleY(1.0f);
            pointerView.setAlpha(1.0f);
            pointerView.setVisibility(View.GONE);
        }
        ImageView handView = this.hand;
        if (handView != null) {
            handView.setScaleX(1.0f);
            handView.setScaleY(1.0f);
            handView.setAlpha(1.0f);
            handView.setVisibility(View.GONE);
        }
    }
}
