/*
 * Runs one animation as a set and ends the parent's view transition for the child once the
 * animation finishes, or once a posted check finds no frame drawn since the previous check. Each
 * getTransformation call marks a draw as pending.
 */
package app.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import androidx.core.view.OneShotPreDrawListener;

public final class ViewTransitionSet extends AnimationSet implements Runnable {
    public final View child;
    public final ViewGroup parent;
    public boolean finished;
    public boolean pending = true;
    public boolean transitionEnded;

    public ViewTransitionSet(Animation animation, ViewGroup parent, View child) {
        super(false);
        this.parent = parent;
        this.child = child;
        addAnimation(animation);
        parent.post(this);
    }


    @Override
    public final boolean getTransformation(long currentTime, Transformation transformation) {
        pending = true;
        // After finishing, it keeps asking for frames until run has ended the transition.
        if (finished) {
            return !transitionEnded;
        }
        if (!super.getTransformation(currentTime, transformation)) {
            finished = true;
            // Runs this at the parent's next pre-draw; since finished is now true, run ends the
            // transition there.
            OneShotPreDrawListener.add(parent, this);
        }
        return true;
    }


    @Override
    public final boolean getTransformation(long currentTime, Transformation transformation, float animationIndex) {
        pending = true;
        if (finished) {
            return !transitionEnded;
        }
        if (!super.getTransformation(currentTime, transformation, animationIndex)) {
            finished = true;
            OneShotPreDrawListener.add(parent, this);
        }
        return true;
    }

    @Override
    public final void run() {
        // An unfinished animation that drew since the last check is still live, so it checks again
        // on the next post. If nothing drew, it falls through and ends the transition.
        if (!finished && pending) {
            pending = false;
            parent.post(this);
            return;
        }
        parent.endViewTransition(child);
        transitionEnded = true;
    }
}
