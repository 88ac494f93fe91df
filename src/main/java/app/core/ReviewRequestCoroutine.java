/*
 * Coroutine body that launches the in-app review flow for review info already obtained. If the
 * info's b flag is set, it uses an already finished task. Otherwise it starts
 * PlayCoreDialogWrapperActivity with the info's a value, the current window's UI visibility flags
 * and a result receiver, which completes a task source on the manager's handler. Either way a
 * CompleteListener is attached, and the coroutine returns unit without waiting for the result.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import app.callback.CompleteListener;

import com.google.android.gms.internal.measurement.J1_2;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

public final class ReviewRequestCoroutine extends M5.g_2 implements T5.p {
    public final ReviewHelper handler;
    public final Activity activity;
    public final B4.b reviewInfo;

    public ReviewRequestCoroutine(ReviewHelper helper, Activity activity, B4.b info, K5.f_2 continuation) {
        super(2, continuation);
        this.handler = helper;
        this.activity = activity;
        this.reviewInfo = info;
    }

    @Override // M5.g_2
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        // invoke builds a new instance through this method and runs d on it, so each call gets its
        // own continuation while the helper, activity and info carry over.
        return new ReviewRequestCoroutine(this.handler, this.activity, this.reviewInfo, continuation);
    }

    @Override // M5.g_2
    public final Object d(Object obj) {
        A3.h_2.n(obj);
        ReviewHelper helper = this.handler;
        J1_2 reviewManager = (J1_2) helper.reviewManager;
        reviewManager.getClass();
        B4.c_2 info = (B4.c_2) this.reviewInfo;
        N3.k_2 task;
        if (info.b) {
            task = com.bumptech.glide.e_2.k(null);
        } else {
            Activity activity = this.activity;
            Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", info.a);
            intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            N3.e_2 taskSource = new N3.e_2();
            Handler resultHandler = (Handler) reviewManager.c;
            // The receiver rides in the intent so the started activity's result reaches
            // taskSource, whose task is used below.
            intent.putExtra("result_receiver", new B4.d_2(resultHandler, taskSource));
            activity.startActivity(intent);
            task = taskSource.a;
        }
        U5.j_2.d(task, "launchReviewFlow(...)");
        // CompleteListener kind 19 receives the helper and handles completion on both paths,
        // whether the task was finished already or comes from the started activity.
        task.d(new CompleteListener(helper, 19));
        return G5.l.a;
    }

    @Override // T5.p
    public final Object invoke(Object obj, Object obj2) {
        return ((ReviewRequestCoroutine) a((K5.f_2) obj2, (b6.t_2) obj)).d(G5.l.a);
    }
}
