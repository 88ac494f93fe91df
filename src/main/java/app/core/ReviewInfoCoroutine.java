/*
 * Coroutine body that only passes the stored activity to the helper's onReviewFailed and returns
 * unit. invoke makes a fresh instance through a, bound to the given continuation, and runs d on
 * it, so the helper and activity from construction carry over to every run.
 */
package app.core;

import android.app.Activity;

public final class ReviewInfoCoroutine extends M5.g_2 implements T5.p {
    public final ReviewHelper handler;
    public final Activity activity;

    public ReviewInfoCoroutine(ReviewHelper helper, Activity activity, K5.f_2 continuation) {
        super(2, continuation);
        this.handler = helper;
        this.activity = activity;
    }

    @Override // M5.g_2
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        return new ReviewInfoCoroutine(this.handler, this.activity, continuation);
    }

    @Override // M5.g_2
    public final Object d(Object obj) {
        A3.h_2.n(obj);
        this.handler.onReviewFailed(this.activity);
        return G5.l.a;
    }

    @Override // T5.p
    public final Object invoke(Object obj, Object obj2) {
        return ((ReviewInfoCoroutine) a((K5.f_2) obj2, (b6.t_2) obj)).d(G5.l.a);
    }
}
