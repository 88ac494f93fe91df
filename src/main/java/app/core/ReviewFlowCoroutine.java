/*
 * Coroutine that launches the in-app review flow on the captured activity for a given review info
 * object. It then attaches a CallbackDispatcher built with BadgeStore to the resulting task. When
 * the review info's b flag is true, an already-completed task from com.bumptech.glide.e_2.g(null)
 * is used and no activity is started. Otherwise it starts PlayCoreDialogWrapperActivity with the
 * confirmation intent, the window's system UI flags, and a result receiver tied to a new task
 * completion source.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.internal.measurement.J1_2;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import app.dispatch2.CallbackDispatcher;

public final class ReviewFlowCoroutine extends M5.g_2 implements T5.p {
    public final Activity $activity;
    public final B4.b $reviewInfo;
    public final BadgeStore this$0;

    public ReviewFlowCoroutine(BadgeStore badgeStore, Activity activity, B4.b reviewInfo, K5.f_2 continuation) {
        super(2, continuation);
        this.this$0 = badgeStore;
        this.$activity = activity;
        this.$reviewInfo = reviewInfo;
    }

    @Override
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        return new ReviewFlowCoroutine(this.this$0, this.$activity, this.$reviewInfo, continuation);
    }

    @Override
    public final Object d(Object obj) {
        N3.k_2 task;
        L5.a_2 coroutineSingletons = L5.a_2.COROUTINE_SUSPENDED;
        A3.h_2.o(obj);
        BadgeStore badgeStore = this.this$0;
        // holder must hold a J1_2, or this cast throws ClassCastException.
        J1_2 reviewManager = (J1_2) badgeStore.holder;
        // getClass() throws NullPointerException if holder is null, before any intent is built.
        reviewManager.getClass();
        B4.c_2 reviewInfoImpl = (B4.c_2) this.$reviewInfo;
        if (reviewInfoImpl.b) {
            task = com.bumptech.glide.e_2.g(null);
        } else {
            Activity activity = this.$activity;
            Intent intent = new Intent(activity, (Class<?>) PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", reviewInfoImpl.a);
            intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            N3.e_2 taskCompletionSource = new N3.e_2();
            // The receiver is built with the manager's c field cast to Handler, so that field must
            // hold a Handler.
            intent.putExtra("result_receiver", new B4.d_2((Handler) reviewManager.c, taskCompletionSource));
            activity.startActivity(intent);
            task = taskCompletionSource.a;
        }
        U5.j_2.d(task, "launchReviewFlow(...)");
        // Both branches reach this line, so the listener is attached whether the flow was launched
        // or skipped.
        task.d(new CallbackDispatcher(badgeStore, 19));
        return G5.l.a;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReviewFlowCoroutine) a((K5.f_2) obj2, (b6.t_2) obj)).d(G5.l.a);
    }
}
