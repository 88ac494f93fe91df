/*
 * Coroutine body with no suspension point: it calls BadgeStore.showReviewDialog for the captured
 * activity and completes with Unit. a() makes a fresh copy bound to a new continuation. invoke
 * builds that copy and runs its body at once, so each launch gets its own instance.
 */
package app.core;

import android.app.Activity;

public final class RequestSettingsCoroutine extends M5.g_2 implements T5.p {
    public final Activity $activity;
    public final BadgeStore this$0;

    public RequestSettingsCoroutine(BadgeStore badgeStore, Activity activity, K5.f_2 continuation) {
        super(2, continuation);
        this.this$0 = badgeStore;
        this.$activity = activity;
    }

    @Override
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        return new RequestSettingsCoroutine(this.this$0, this.$activity, continuation);
    }

    @Override
    public final Object d(Object obj) {
        L5.a_2 coroutineSingletons = L5.a_2.COROUTINE_SUSPENDED;
        A3.h_2.o(obj);
        this.this$0.showReviewDialog(this.$activity);
        return G5.l.a;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RequestSettingsCoroutine) a((K5.f_2) obj2, (b6.t_2) obj)).d(G5.l.a);
    }
}
