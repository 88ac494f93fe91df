/*
 * End listener that snaps an image view to fixed coordinates once its animation finishes, then
 * passes the view to the owner's raiseView. setX and setY adjust translation, so they override any
 * offset the animation left on the view.
 */
package ui.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class ResetPositionListener extends AnimatorListenerAdapter {
    public final ImageView view;
    public final float targetX;
    public final float targetY;
    public final HintOverlay onDone;

    public ResetPositionListener(ImageView imageView, float f, float f2, HintOverlay gestureHintOverlay) {
        this.view = imageView;
        this.targetX = f;
        this.targetY = f2;
        this.onDone = gestureHintOverlay;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        ImageView imageView = this.view;
        ((View)imageView).setX(this.targetX);
        ((View)imageView).setY(this.targetY);
        onDone.raiseView((View)imageView);
    }
}
