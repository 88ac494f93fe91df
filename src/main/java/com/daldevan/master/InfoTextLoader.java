/*
 * Puts a list of text lines into the info screen's TextView as one scrollable block, running as a
 * coroutine step. The activity and lines are captured at construction and copied by a() into a
 * fresh instance per run. invoke() builds that instance and calls d(), which does all the UI work
 * and returns G5.l.a.
 */
package com.daldevan.master;

import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import java.util.LinkedList;

public final class InfoTextLoader extends M5.g_2 implements T5.p {
    public final K2InfoActivity activity;
    /**
     * Kept as given and joined in iteration order each run; an empty list yields empty text.
     */
    public final LinkedList lines;

    public InfoTextLoader(K2InfoActivity k2InfoActivity, LinkedList linkedList, K5.f_2 continuation) {
        super(2, continuation);
        this.activity = k2InfoActivity;
        this.lines = linkedList;
    }

    @Override
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        return new InfoTextLoader(this.activity, this.lines, continuation);
    }

    @Override
    public final Object d(Object obj) {
        L5.a_2 coroutineSuspended = L5.a_2.COROUTINE_SUSPENDED;
        A3.h_2.n(obj);
        K2InfoActivity k2InfoActivity = this.activity;
        // Lines are joined with newline separators, so lines "a" and "b" become "a\nb".
        String text = H5.i_2.J(this.lines, "\n", null, 62);
        TextView textView = (TextView) k2InfoActivity.findViewById(R.id.info_text);
        textView.setText(text);
        // Without a movement method, text taller than the view could not be scrolled.
        textView.setMovementMethod(new ScrollingMovementMethod());
        // Posted rather than run directly, so ViewPostRunnable runs later from the view's queue,
        // after the text and movement method are in place.
        textView.post(new ViewPostRunnable(textView, 0));
        return G5.l.a;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InfoTextLoader) a((K5.f_2) obj2, (b6.t_2) obj)).d(G5.l.a);
    }
}
