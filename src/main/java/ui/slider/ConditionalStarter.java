package ui.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/**
 * Starts the next set only if the listener still reports the expected step and orientation.
 */
public final class ConditionalStarter extends AnimatorListenerAdapter {
    public final AnimatorSet set;
    public final int mode;
    public final GestureHintOverlay owner;

    public ConditionalStarter(GestureHintOverlay gestureHintOverlay, AnimatorSet animatorSet, int mode) {
        this.owner = gestureHintOverlay;
        this.set = animatorSet;
        this.mode = mode;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // Mode 0 expects step 1 vertical, mode 1 step 1 horizontal, mode 2 step 2 vertical, and
        // any other mode step 2 horizontal.
        switch (this.mode) {
            case 0:
                U5.Intrinsics.e(animator, "animation");
                GestureHintOverlay gestureHintOverlay = this.owner;
                // The listener is queried when the animation ends, so a step or orientation change
                // during the animation stops the chain.
                if (((Number) gestureHintOverlay.listener.invoke()).intValue() == 1 && gestureHintOverlay.vertical) {
                    this.set.start();
                    break;
                }
                break;
            case 1:
                U5.Intrinsics.e(animator, "animation");
                GestureHintOverlay gestureHintOverlay2 = this.owner;
                if (((Number) gestureHintOverlay2.listener.invoke()).intValue() == 1 && !gestureHintOverlay2.vertical) {
                    this.set.start();
                    break;
                }
                break;
            case 2:
                U5.Intrinsics.e(animator, "animation");
                GestureHintOverlay gestureHintOverlay3 = this.owner;
                if (((Number) gestureHintOverlay3.listener.invoke()).intValue() == 2 && gestureHintOverlay3.vertical) {
                    this.set.start();
                    break;
                }
                break;
            // Covers every mode other than 0, 1 and 2.
            default:
                U5.Intrinsics.e(animator, "animation");
                GestureHintOverlay gestureHintOverlay4 = this.owner;
                if (((Number)gestureHintOverlay4.listener.invoke()).intValue() == 2 && !gestureHintOverlay4.vertical) {
                    this.set.start();
                    break;
                }
                break;
        }
    }
}
