/*
 * End listener of the tap step's hint sequence (HybridStepRunnable step 3): when the sequence has
 * played to its end and the test is still on the tap step (the overlay's callback reports step 0),
 * it puts the hint image back on the first target and plays the sequence again. A cancelled
 * sequence (HintOverlay.reset) is not restarted.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.widget.ImageView;

import java.util.List;

import kotlin.Pair;
import ui.slider.HintOverlay;

public final class SequenceEndListener extends AnimatorListenerAdapter {
    public final HintOverlay overlay;
    /** The target points (Pair of x and y) in tap order; the first is where a new round starts. */
    public final List points;
    public final ImageView image;
    public final AnimatorSet set;
    public boolean cancelled;

    public SequenceEndListener(HintOverlay overlay, List points, ImageView image, AnimatorSet set) {
        this.overlay = overlay;
        this.points = points;
        this.image = image;
        this.set = set;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // cancel() calls this before onAnimationEnd.
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (cancelled || ((Number) overlay.callback.invoke()).intValue() != 0) {
            return;
        }
        Pair first = (Pair) points.get(0);
        image.setX(((Number) first.getFirst()).floatValue());
        image.setY(((Number) first.getSecond()).floatValue());
        set.start();
    }
}
