/*
 * Runs one of eight actions on a HybridModeTestActivity, picked by the step code, as a Runnable
 * that can be posted or given as an animation end action. Step 0 scales the hint text up over 300
 * ms and chains a step 2 runnable that scales it back, which makes a single pulse. Step 3 rebuilds
 * and starts the gesture hint, a pointer that fades and presses its way across the number buttons
 * in the expected tap order. The remaining steps advance the test, show the exit dialog, finish
 * the activity, or finish the test with true. The animation steps read the activity's views when
 * they run, so they must run after those views are set.
 */
package com.daldevan.master;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import ui.slider.GestureHintOverlay;
import ui.slider.ResetPositionListener;
import app.ui.SequenceListener;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HybridModeTestRunnable implements Runnable {
    /**
     * Picks the branch in run: 0 to 6 have their own cases, and any other value finishes the test
     * with true.
     */
    public final int step;
    public final HybridModeTestActivity activity;

    public HybridModeTestRunnable(HybridModeTestActivity hybridModeTestActivity, int i) {
        this.step = i;
        this.activity = hybridModeTestActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HybridModeTestActivity this$0 = this.activity;
        switch (this.step) {
            case 0:
                int i = HybridModeTestActivity.initialStepIndex;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                View view = this$0.stepHintText;
                if (view != null) {
                    // Scales to 1.05 over 300 ms, and the end action queues step 2, which returns
                    // to 1.0 over another 300 ms, so one pulse takes 600 ms.
                    view.animate().scaleX(1.05f).scaleY(1.05f).setDuration(300L).withEndAction(new HybridModeTestRunnable(this$0, 2)).start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("stepHintText");
                    throw null;
                }
            case 1:
                int i2 = HybridModeTestActivity.initialStepIndex;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.advanceStep();
                return;
            case 2:
                int i3 = HybridModeTestActivity.initialStepIndex;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                View view2 = this$0.stepHintText;
                if (view2 != null) {
                    view2.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300L).start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("stepHintText");
                    throw null;
                }
            case 3:
                int i4 = HybridModeTestActivity.initialStepIndex;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // A missing hint controller makes step 3 do nothing, unlike a missing
                // stepHintText, which throws.
                GestureHintOverlay gestureHintOverlay = this$0.sliderHintController;
                if (gestureHintOverlay != null) {
                    ArrayList<Button> cornerButtons = this$0.numberButtons;
                    Intrinsics.checkNotNullParameter(cornerButtons, "cornerButtons");
                    List<Integer> expectedOrder = this$0.stepValues;
                    Intrinsics.checkNotNullParameter(expectedOrder, "expectedOrder");
                    // cancelAll runs before the early return, so the overlay is cancelled even
                    // when no new sequence can be built.
                    gestureHintOverlay.cancelAll();
                    ImageView imageView = gestureHintOverlay.pointer;
                    // Needs the pointer and at least five buttons; each expectedOrder value
                    // indexes cornerButtons, so a value of size or above throws
                    // IndexOutOfBoundsException below.
                    if (imageView == null || cornerButtons.size() < 5) {
                        return;
                    }
                    // The pointer is made a square of the overlay's size before its position is
                    // worked out from that size.
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = gestureHintOverlay.size;
                    layoutParams.height = gestureHintOverlay.size;
                    imageView.setLayoutParams(layoutParams);
                    imageView.requestLayout();
                    // 0.7 is the visible alpha that every fade below starts from or returns to.
                    imageView.setAlpha(0.7f);
                    imageView.setVisibility(View.VISIBLE);
                    Iterable expectedOrder2 = expectedOrder;
                    // target points on each button, in the expected tap order
                    ArrayList arrayList = new ArrayList(H5.k_2.y(expectedOrder2));
                    Iterator it = expectedOrder2.iterator();
                    while (it.hasNext()) {
                        Button button = cornerButtons.get(((Number) it.next()).intValue());
                        float x = button.getX();
                        int i5 = button.getWidth();
                        Integer widthOrNull = i5 > 0 ? Integer.valueOf(i5) : null;
                        // A button not yet measured (width 0) falls back to the pointer size; for
                        // x 100, width 200 and size 60 the centred x is 100 + 100 - 30 = 170.
                        float width = (x + ((widthOrNull != null ? widthOrNull.intValue() : gestureHintOverlay.size) / 2.0f)) - (gestureHintOverlay.size / 2.0f);
                        float y = button.getY();
                        int i6 = button.getHeight();
                        Integer heightOrNull = i6 > 0 ? Integer.valueOf(i6) : null;
                        float height = (y + ((heightOrNull != null ? heightOrNull.intValue() : gestureHintOverlay.size) / 2.0f)) - (gestureHintOverlay.size / 2.0f);
                        // Adds a sixth of the raw width and half the raw height, so the example
                        // above gives x 170 + 33.3 = 203.3; with y 50, height 90 and size 60, y is
                        // 65 + 45 = 110; x goes in slot a and y in slot b.
                        arrayList.add(new G5.f_2(Float.valueOf(width + (button.getWidth() / 6.0f)), Float.valueOf(height + (button.getHeight() / 2.0f))));
                    }
                    // The pointer starts at the first target; an empty expectedOrder makes get(0)
                    // throw IndexOutOfBoundsException.
                    imageView.setX(((Number) ((G5.f_2) arrayList.get(0)).a).floatValue());
                    imageView.setY(((Number) ((G5.f_2) arrayList.get(0)).b).floatValue());
                    gestureHintOverlay.attachView(imageView);
                    ArrayList arrayList2 = new ArrayList();
                    // The sequence opens with a press at the start point, before any move.
                    arrayList2.add(GestureHintOverlay.createPressAnimation(imageView));
                    int i7 = 1;
                    int size = arrayList.size();
                    // Each later point adds four animators: a 200 ms fade-out whose
                    // ResetPositionListener gets the next point's coordinates, a 200 ms fade-in, a
                    // press, and a 400 ms hold, so five points add four such groups.
                    while (i7 < size) {
                        G5.f_2 point = (G5.f_2) arrayList.get(i7);
                        float floatValue = ((Number) point.a).floatValue();
                        float floatValue2 = ((Number) point.b).floatValue();
                        int i8 = i7;
                        ObjectAnimator releaseCurrent = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.7f, 0.0f);
                        releaseCurrent.setDuration(200L);
                        releaseCurrent.addListener(new ResetPositionListener(imageView, floatValue, floatValue2, gestureHintOverlay));
                        ObjectAnimator moveNext = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.0f, 0.7f);
                        moveNext.setDuration(200L);
                        AnimatorSet click = GestureHintOverlay.createPressAnimation(imageView);
                        // Animating alpha from 0.7 to 0.7 changes nothing on screen; it only takes
                        // 400 ms of the sequential timeline.
                        ObjectAnimator pauseWhilePressed = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.7f, 0.7f);
                        pauseWhilePressed.setDuration(400L);
                        arrayList2.add(releaseCurrent);
                        arrayList2.add(moveNext);
                        arrayList2.add(click);
                        arrayList2.add(pauseWhilePressed);
                        i7 = i8 + 1;
                    }
                    AnimatorSet animatorSet = new AnimatorSet();
                    // playSequentially runs the animators one after another in list order, so the
                    // build order above is the play order.
                    animatorSet.playSequentially(arrayList2);
                    animatorSet.addListener(new SequenceListener(gestureHintOverlay, arrayList, imageView, animatorSet));
                    // The set is stored on the overlay before it starts, so the overlay holds the
                    // sequence that is now running.
                    gestureHintOverlay.forwardSet = animatorSet;
                    animatorSet.start();
                    return;
                }
                return;
            case 4:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                int i9 = HybridModeTestActivity.initialStepIndex;
                this$0.showExitDialog();
                return;
            case 5:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Steps 5 and 6 both just finish the activity.
                this$0.finish();
                return;
            case 6:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.finish();
                return;
            default:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                int i10 = HybridModeTestActivity.initialStepIndex;
                // Both the default step and any unknown step value end here with finishTest(true).
                this$0.finishTest(true);
                return;
        }
    }
}
