/*
 * Runs one step of the hybrid-mode test screen, chosen by the step number given at construction.
 * This lets one Runnable type serve as a posted task, an animation end action or a listener
 * callback. Steps 0 and 2 together pulse the hint text, and 1 advances the test. Step 3 builds an
 * animated hint that walks across the corner buttons in the expected order. Step 4 shows the exit
 * dialog, 5 and 6 close the screen, and any other value ends the test with true.
 */
package com.daldevan.master;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.anim.SequenceEndListener;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import ui.slider.HintOverlay;
import ui.slider.ResetPositionListener;

public final class HybridStepRunnable implements Runnable {
    public final int step;
    public final HybridModeTestActivity activity;

    public HybridStepRunnable(HybridModeTestActivity hybridModeTestActivity, int i) {
        this.step = i;
        this.activity = hybridModeTestActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ObjectAnimator objectAnimator$default;
        ObjectAnimator objectAnimator$default2;
        ObjectAnimator objectAnimator$default3;
        HybridModeTestActivity hybridModeTestActivity = this.activity;
        switch (this.step) {
            case 0:
                int i = HybridModeTestActivity.STEP_START;
                Intrinsics.checkNotNullParameter(hybridModeTestActivity, "this$0");
                View view = hybridModeTestActivity.stepHintText;
                if (view != null) {
                    // Scales the hint text to 105% over 300 ms and then runs step 2, which scales
                    // it back over another 300 ms, so one step-0 run is a 600 ms pulse.
                    view.animate().scaleX(1.05f).scaleY(1.05f).setDuration(300L).withEndAction(new HybridStepRunnable(hybridModeTestActivity, 2)).start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("stepHintText");
                    throw null;
                }
            case 1:
                Intrinsics.checkNotNullParameter(hybridModeTestActivity, "this$0");
                hybridModeTestActivity.advanceStep();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(hybridModeTestActivity, "this$0");
                View view2 = hybridModeTestActivity.stepHintText;
                if (view2 != null) {
                    view2.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300L).start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("stepHintText");
                    throw null;
                }
            case 3:
                Intrinsics.checkNotNullParameter(hybridModeTestActivity, "this$0");
                HintOverlay hintOverlay = hybridModeTestActivity.stepHintAnimator;
                if (hintOverlay != null) {
                    List<Button> cornerButtons = hybridModeTestActivity.stepButtons;
                    Intrinsics.checkNotNullParameter(cornerButtons, "cornerButtons");
                    List<Integer> expectedOrder = hybridModeTestActivity.stepIndices;
                    Intrinsics.checkNotNullParameter(expectedOrder, "expectedOrder");
                    // The overlay is reset every time. The animation is built only when a start
                    // image exists and there are at least five corner buttons; otherwise the reset
                    // is the only effect.
                    hintOverlay.reset();
                    ImageView imageView = hintOverlay.startImage;
                    if (imageView != null && cornerButtons.size() >= 5) {
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        int i5 = hintOverlay.size;
                        layoutParams.height = i5;
                        layoutParams.width = i5;
                        imageView.setLayoutParams(layoutParams);
                        imageView.requestLayout();
                        Property property = View.ALPHA;
                        imageView.setAlpha(0.7f);
                        imageView.setVisibility(View.VISIBLE);
                        Iterable iterable = expectedOrder;
                        // One target point is computed per index in expectedOrder. Each index must
                        // be valid in cornerButtons, and the order must not be empty because the
                        // first point is read below.
                        ArrayList arrayList = new ArrayList(expectedOrder.size());
                        for (Number number : (Iterable<Number>) iterable) {
                            Button button = cornerButtons.get(number.intValue());
                            float x = button.getX();
                            int width = button.getWidth();
                            Integer valueOf = Integer.valueOf(width);
                            if (width <= 0) {
                                valueOf = null;
                            }
                            // The button is centred against the overlay size, which also stands in
                            // for a width or height that is not yet measured. Example: x 100,
                            // width 120 and size 60 give 60 + 100 - 30 = 130; y 200 and height 80
                            // give 40 + 200 - 30 = 210.
                            float f = ((valueOf != null ? valueOf.intValue() : hintOverlay.size) / 2.0f) + x - (hintOverlay.size / 2.0f);
                            float y = button.getY();
                            int height = button.getHeight();
                            Integer valueOf2 = Integer.valueOf(height);
                            if (height <= 0) {
                                valueOf2 = null;
                            }
                            float f1 = ((valueOf2 != null ? valueOf2.intValue() : hintOverlay.size) / 2.0f) + y - (hintOverlay.size / 2.0f);
                            // The point is then shifted by a sixth of the raw width and half the
                            // raw height. The example becomes (150, 250), and an unmeasured button
                            // adds 0.
                            Float f2 = button.getWidth() / 6.0f + f;
                            Float f3 = button.getHeight() / 2.0f + f1;
                            arrayList.add(new Pair(f2, f3));
                        }
                        // The image starts on the first target and is raised before the sequence
                        // opens with a pulse there.
                        imageView.setX(((Number) ((Pair) arrayList.get(0)).getFirst()).floatValue());
                        imageView.setY(((Number) ((Pair) arrayList.get(0)).getSecond()).floatValue());
                        hintOverlay.raiseView(imageView);
                        ArrayList<Animator> arrayList2 = new ArrayList<>();
                        arrayList2.add(HintOverlay.createPulse(imageView));
                        int size = arrayList.size();
                        // Each later target adds four animators. They are a 200 ms fade to 0 whose
                        // listener receives the next coordinates, a 200 ms fade back to 0.7, a
                        // pulse, and a 400 ms animator from 0.7 to 0.7 that only holds the image
                        // still. With three targets the set plays 1 + 2 × 4 = 9 animators in
                        // order.
                        for (int i8 = 1; i8 < size; i8++) {
                            Pair pair = (Pair) arrayList.get(i8);
                            float floatValue = ((Number) pair.getFirst()).floatValue();
                            float floatValue2 = ((Number) pair.getSecond()).floatValue();
                            objectAnimator$default = ObjectAnimator.ofFloat(imageView, property, 0.7f, 0.0f);
                            objectAnimator$default.setDuration(200L);
                            objectAnimator$default.addListener(new ResetPositionListener(imageView, floatValue, floatValue2, hintOverlay));
                            objectAnimator$default2 = ObjectAnimator.ofFloat(imageView, property, 0.0f, 0.7f);
                            objectAnimator$default2.setDuration(200L);
                            AnimatorSet createPulse = HintOverlay.createPulse(imageView);
                            objectAnimator$default3 = ObjectAnimator.ofFloat(imageView, property, 0.7f, 0.7f);
                            objectAnimator$default3.setDuration(400L);
                            arrayList2.add(objectAnimator$default);
                            arrayList2.add(objectAnimator$default2);
                            arrayList2.add(createPulse);
                            arrayList2.add(objectAnimator$default3);
                        }
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playSequentially(arrayList2);
                        animatorSet.addListener(new SequenceEndListener(hintOverlay, arrayList, imageView, animatorSet));
                        // The set is stored on the overlay before it starts. SequenceEndListener
                        // receives the points, the image and the set for when the sequence ends.
                        hintOverlay.pressAnimator = animatorSet;
                        animatorSet.start();
                    }
                }
                return;
            case 4:
                Intrinsics.checkNotNullParameter(hybridModeTestActivity, "this$0");
                hybridModeTestActivity.showExitDialog();
                return;
            case 5:
                Intrinsics.checkNotNullParameter(hybridModeTestActivity, "this$0");
                hybridModeTestActivity.finish();
                return;
            case 6:
                Intrinsics.checkNotNullParameter(hybridModeTestActivity, "this$0");
                hybridModeTestActivity.finish();
                return;
            default:
                Intrinsics.checkNotNullParameter(hybridModeTestActivity, "this$0");
                // Any step value above 6 finishes the test with true.
                hybridModeTestActivity.finishTest(true);
                return;
        }
    }
}
