package ui.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

/**
 * Runs when the animation ends, including after cancel().
 */
public final class ResetPositionListener extends AnimatorListenerAdapter {
    public final ImageView view;
    public final float targetX;
    public final float targetY;
    public final GestureHintOverlay onDone;

    public ResetPositionListener(ImageView imageView, float f, float f2, GestureHintOverlay gestureHintOverlay) {
        this.view = imageView;
        this.targetX = f;
        this.targetY = f2;
        this.onDone = gestureHintOverlay;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        U5.Intrinsics.e(animator, "animation");
        // Sets the target position explicitly, whatever value the animation last applied. The view
        // is then re-added on top of the root.
        ImageView imageView = this.view;
        ((View)imageView).setX(this.targetX);
        ((View)imageView).setY(this.targetY);
        onDone.attachView((View)imageView);
    }
}
