/*
 * Coroutine that asks BadgeStore's holder, cast to J1_2, for a review request task. It attaches a
 * CallbackHandler with the activity to that task and returns the task as its result. If the
 * request throws, the exception is logged, and RequestSettingsFallbackCoroutine is launched in a
 * new scope to show the app's own review dialog.
 */
package app.core;

import android.app.Activity;

import com.google.android.gms.internal.measurement.J1_2;

import app.ui.CallbackHandler;

import logging.Logger2;

public final class ReviewFlowStarter extends M5.g_2 implements T5.p {
    public final Activity $activity;
    public final BadgeStore this$0;

    public ReviewFlowStarter(BadgeStore badgeStore, Activity activity, K5.f_2 continuation) {
        super(2, continuation);
        this.this$0 = badgeStore;
        this.$activity = activity;
    }

    @Override
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        return new ReviewFlowStarter(this.this$0, this.$activity, continuation);
    }

    @Override
    public final Object d(Object obj) {
        Activity activity = this.$activity;
        BadgeStore badgeStore = this.this$0;
        L5.a_2 coroutineSingletons = L5.a_2.COROUTINE_SUSPENDED;
        A3.h_2.o(obj);
        try {
            // The try only covers exceptions thrown while x() runs. Failures the task reports
            // after it is returned never reach this catch.
            N3.k_2 x = ((J1_2) badgeStore.holder).x();
            U5.j_2.d(x, "requestReviewFlow(...)");
            x.d(new CallbackHandler(badgeStore, 10, activity));
            return x;
        } catch (Exception e) {
            Logger2.logException("Exception in showInAppReview", e);
            h6.d_2 defaultDispatcher = b6.C_2.a;
            // Fall back to the app's own review dialog on the main thread
            return b6.v_2.k(b6.v_2.a(f6.p.a), null, new RequestSettingsFallbackCoroutine(badgeStore, activity, null), 3);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReviewFlowStarter) a((K5.f_2) obj2, (b6.t_2) obj)).d(G5.l.a);
    }
}
