/*
 * Coroutine body that asks the review manager for review info. It attaches an
 * ActivityCompleteListener that receives the result together with the helper and the activity,
 * then returns the task without waiting. If the request throws, the error is logged and
 * ReviewFallbackCoroutine is launched on a new scope over f6.p.a, so the helper still receives
 * onReviewFailed.
 */
package app.core;

import android.app.Activity;

import app.callback.ActivityCompleteListener;
import logging.AppLog;

import com.google.android.gms.internal.measurement.J1_2;

public final class ReviewShowCoroutine extends M5.g_2 implements T5.p {
    public final ReviewHelper handler;
    public final Activity activity;

    public ReviewShowCoroutine(ReviewHelper helper, Activity activity, K5.f_2 continuation) {
        super(2, continuation);
        this.handler = helper;
        this.activity = activity;
    }

    @Override // M5.g_2
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        return new ReviewShowCoroutine(this.handler, this.activity, continuation);
    }

    @Override // M5.g_2
    public final Object d(Object obj) {
        Activity activity = this.activity;
        ReviewHelper helper = this.handler;
        A3.h_2.n(obj);
        try {
            N3.k_2 task = ((J1_2) helper.reviewManager).x();
            U5.j_2.d(task, "requestReviewFlow(...)");
            task.d(new ActivityCompleteListener(helper, 11, activity));
            return task;
        } catch (Exception e) {
            AppLog.error("Exception in showInAppReview", e);
            h6.d_2 dispatcher = b6.C_2.a;
            // On this path the return value is the launched job rather than the task, so callers
            // get a different kind of object depending on whether the request threw.
            return b6.v_2.k(b6.v_2.a(f6.p.a), null, new ReviewFallbackCoroutine(helper, activity, null), 3);
        }
    }

    @Override // T5.p
    public final Object invoke(Object obj, Object obj2) {
        return ((ReviewShowCoroutine) a((K5.f_2) obj2, (b6.t_2) obj)).d(G5.l.a);
    }
}
