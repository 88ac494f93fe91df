/*
 * Coroutine that ReviewFlowStarter launches when requesting the review flow throws. Its body never
 * suspends: it shows BadgeStore's own review dialog for the captured activity and completes with
 * Unit. invoke makes a fresh instance through a() and runs d on it directly.
 */
package app.core;

import android.app.Activity;

public final class RequestSettingsFallbackCoroutine extends M5.g_2 implements T5.p {
    public final Activity $activity;
    public final BadgeStore this$0;

    public RequestSettingsFallbackCoroutine(BadgeStore badgeStore, Activity activity, K5.f_2 continuation) {
        super(2, continuation);
        this.this$0 = badgeStore;
        this.$activity = activity;
    }

    @Override
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        return new RequestSettingsFallbackCoroutine(this.this$0, this.$activity, continuation);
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
        return ((RequestSettingsFallbackCoroutine) a((K5.f_2) obj2, (b6.t_2) obj)).d(G5.l.a);
    }
}
