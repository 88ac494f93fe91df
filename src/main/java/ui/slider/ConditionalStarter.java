/*
 * Animator end listener that restarts its AnimatorSet only while the owner's state still matches
 * the one this instance was built for, letting an animation loop until that state changes. mode
 * selects the condition: callback value 1 with vertical true (mode 0), 1 with vertical false (mode
 * 1), 2 with vertical true (mode 2), and 2 with vertical false for any other mode.
 */
package ui.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import kotlin.jvm.internal.Intrinsics;

public final class ConditionalStarter extends AnimatorListenerAdapter {
    public final AnimatorSet set;
    public final int mode;
    public final HintOverlay owner;

    public ConditionalStarter(HintOverlay gestureHintOverlay, AnimatorSet animatorSet, int mode) {
        this.owner = gestureHintOverlay;
        this.set = animatorSet;
        this.mode = mode;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // The callback is invoked afresh at each end, so a state change stops the loop after the
        // pass that is running. Example: with mode 1, vertical false and the callback returning 1,
        // set starts again. If the callback returns 2 instead, set stays stopped.
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(animator, "animation");
                HintOverlay gestureHintOverlay = this.owner;
                if (((Number) gestureHintOverlay.callback.invoke()).intValue() == 1 && gestureHintOverlay.vertical) {
                    this.set.start();
                    break;
                }
                break;
            case 1:
                Intrinsics.checkNotNullParameter(animator, "animation");
                HintOverlay gestureHintOverlay2 = this.owner;
                if (((Number) gestureHintOverlay2.callback.invoke()).intValue() == 1 && !gestureHintOverlay2.vertical) {
                    this.set.start();
                    break;
                }
                break;
            case 2:
                Intrinsics.checkNotNullParameter(animator, "animation");
                HintOverlay gestureHintOverlay3 = this.owner;
                if (((Number) gestureHintOverlay3.callback.invoke()).intValue() == 2 && gestureHintOverlay3.vertical) {
                    this.set.start();
                    break;
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(animator, "animation");
                HintOverlay gestureHintOverlay4 = this.owner;
                if (((Number)gestureHintOverlay4.callback.invoke()).intValue() == 2 && !gestureHintOverlay4.vertical) {
                    this.set.start();
                    break;
                }
                break;
        }
    }
}
