/*
 * Shows the "file not found" string in the info screen's text view, running as a coroutine step.
 * It captures only the activity, and a() re-creates it for each run. invoke() then calls d(),
 * which sets the text and returns G5.l.a.
 */
package com.daldevan.master;

import android.widget.TextView;

public final class InfoTextSetter extends M5.g_2 implements T5.p {
    public final K2InfoActivity activity;

    public InfoTextSetter(K2InfoActivity k2InfoActivity, K5.f_2 continuation) {
        super(2, continuation);
        this.activity = k2InfoActivity;
    }

    @Override
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        return new InfoTextSetter(this.activity, continuation);
    }

    /**
     * The text is set directly, with no scrolling setup, since the message is a single short
     * string.
     */
    @Override
    public final Object d(Object obj) {
        L5.a_2 coroutineSuspended = L5.a_2.COROUTINE_SUSPENDED;
        A3.h_2.n(obj);
        K2InfoActivity k2InfoActivity = this.activity;
        ((TextView) k2InfoActivity.findViewById(R.id.info_text)).setText(k2InfoActivity.getString(R.string.file_not_found));
        return G5.l.a;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance bound to the given continuation and runs its body right away.
        return ((InfoTextSetter) a((K5.f_2) obj2, (b6.t_2) obj)).d(G5.l.a);
    }
}
