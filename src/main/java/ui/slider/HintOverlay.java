/*
 * Builds two hint images inside a ConstraintLayout and manages their animation and reset. The
 * constructor creates both images hidden and adds them to the root layout, so callers must make
 * them visible before they show. createPulse builds a press-then-release scale and fade pulse for
 * either image. raiseView re-adds a view so it draws after its siblings. reset cancels any stored
 * animator sets and restores both images to full scale, full opacity and hidden.
 */
package ui.slider;

import androidx.core.view.ViewCompat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.daldevan.master.HybridModeActionCallback;

import kotlin.jvm.internal.Intrinsics;

public final class HintOverlay {
    public final ImageView endImage;
    /**
     * Animator sets are held here so reset can cancel them; any of them may be null, which reset
     * handles.
     */
    public AnimatorSet idleAnimator;
    public AnimatorSet pressAnimator;
    public final ConstraintLayout rootLayout;
    public AnimatorSet releaseAnimator;
    public final ImageView startImage;
    public boolean vertical;
    public int size;
    public final HybridModeActionCallback callback;

    public HintOverlay(ConstraintLayout rootLayout, boolean vertical, int size, HybridModeActionCallback cb) {
        Intrinsics.checkNotNullParameter(rootLayout, "rootLayout");
        this.rootLayout = rootLayout;
        this.vertical = vertical;
        this.size = size;
        this.callback = cb;
        // The start image is a size-by-size square that starts hidden and is made neither
        // clickable nor focusable, so it is not a touch or focus target over the controls beneath
        // it.
        final ImageView img1 = new ImageView(rootLayout.getContext());
        img1.setImageDrawable(rootLayout.getContext().getDrawable(2131230844));
        int dpSize = this.size;
        img1.setLayoutParams(new ViewGroup.LayoutParams(dpSize, dpSize));
        img1.setVisibility(View.GONE);
        img1.setClickable(false);
        img1.setFocusable(false);
        this.startImage = img1;
        rootLayout.addView(startImage);
        // Lift the hint above the other children
        ViewCompat.setElevation(startImage, 1000f);
        ViewCompat.setTranslationZ(startImage, 1000f);

        final ImageView img2 = new ImageView(rootLayout.getContext());
        img2.setImageDrawable(rootLayout.getContext().getDrawable(2131231168));
        int dpSize2 = this.size;
        // The end image is six sizes wide and two high, so a size of 40 gives 240 by 80 pixels. On
        // a vertical slider it is turned a quarter turn so its long side runs along the track.
        img2.setLayoutParams(new ViewGroup.LayoutParams(dpSize2 * 6, dpSize2 * 2));
        img2.setVisibility(View.GONE);
        img2.setClickable(false);
        img2.setFocusable(false);
        if (this.vertical) {
            img2.setRotation(-90f);
        }
        this.endImage = img2;
        rootLayout.addView(endImage);
        ViewCompat.setElevation(endImage, 1000f);
        ViewCompat.setTranslationZ(endImage, 1000f);
    }

    /**
     * The press phase shrinks scale from 1 to 0.9 and fades alpha from 0.7 to 0.6 over 200 ms, and
     * the release phase reverses both over 240 ms. The after link makes release scale X wait for
     * press scale X to end. The set is returned unstarted, so the caller starts it and can store
     * it in an animator field for reset to cancel.
     */
    public static final AnimatorSet createPulse(ImageView v) {
        ObjectAnimator pressScaleX = ObjectAnimator.ofFloat(v, View.SCALE_X, 1f, 0.9f);
        pressScaleX.setDuration(200L);
        ObjectAnimator pressScaleY = ObjectAnimator.ofFloat(v, View.SCALE_Y, 1f, 0.9f);
        pressScaleY.setDuration(200L);
        ObjectAnimator pressFade = ObjectAnimator.ofFloat(v, View.ALPHA, 0.7f, 0.6f);
        pressFade.setDuration(200L);

        ObjectAnimator releaseScaleX = ObjectAnimator.ofFloat(v, View.SCALE_X, 0.9f, 1f);
        releaseScaleX.setDuration(240L);
        ObjectAnimator releaseScaleY = ObjectAnimator.ofFloat(v, View.SCALE_Y, 0.9f, 1f);
        releaseScaleY.setDuration(240L);
        ObjectAnimator releaseFade = ObjectAnimator.ofFloat(v, View.ALPHA, 0.6f, 0.7f);
        releaseFade.setDuration(240L);

        AnimatorSet seq = new AnimatorSet();
        seq.playTogether(pressScaleX, pressScaleY, pressFade);
        seq.playTogether(releaseScaleX, releaseScaleY, releaseFade);
        seq.play(releaseScaleX).after(pressScaleX);
        return seq;
    }

    public final void raiseView(View v) {
        // An existing child is removed first because addView rejects a child that already has a
        // parent. Re-adding it puts the view last in child order.
        if (v.getParent() == rootLayout) {
            rootLayout.removeView(v);
        }
        rootLayout.addView(v);
        v.bringToFront();
        ViewCompat.setElevation(v, 1000f);
        ViewCompat.setTranslationZ(v, 1000f);
        // Invalidating and requesting layout makes the new child order show on the next frame.
        rootLayout.invalidate();
        rootLayout.requestLayout();
    }

    public final void reset() {
        Animator animator = this.pressAnimator;
        if (animator != null) animator.cancel();
        Animator rel = this.releaseAnimator;
        if (rel != null) rel.cancel();
        Animator idle = this.idleAnimator;
        if (idle != null) idle.cancel();

        // Nulling the fields after cancelling means a second reset finds nothing left to cancel.
        pressAnimator = null;
        releaseAnimator = null;
        idleAnimator = null;

        ImageView img1 = this.startImage;
        if (img1 != null) {
            // Scale and alpha return to 1, not the pulse's 0.7 alpha, and the image is GONE.
            // This matches the state the constructor creates.
            img1.setScaleX(1f);
            img1.setScaleY(1f);
            img1.setAlpha(1f);
            img1.setVisibility(View.GONE);
        }
        ImageView img2 = this.endImage;
        if (img2 != null) {
            img2.setScaleX(1f);
            img2.setScaleY(1f);
            img2.setAlpha(1f);
            img2.setVisibility(View.GONE);
        }
    }
}
