/*
 * Coroutine body that shows a list of lines in the K2 info activity's output text view. It joins
 * the lines with newlines, makes the view scrollable, and posts a ViewRunnable to the view. invoke
 * makes a fresh instance through create and runs it without suspending.
 */
package com.daldevan.master;

import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import java.util.LinkedList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class InfoTextCoroutine extends SuspendLambda implements Function2 {
    public final K2InfoActivity activity;
    public final LinkedList lines;


    public InfoTextCoroutine(K2InfoActivity k2InfoActivity, LinkedList linkedList, Continuation continuation) {
        super(2, continuation);
        this.activity = k2InfoActivity;
        // The list is kept by reference and shared with instances made by create, so changes made
        // before the body runs appear in the text.
        this.lines = linkedList;
    }


    @Override 
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        K2InfoActivity k2InfoActivity = this.activity;
        // A limit of -1 keeps every line, so the "..." marker is never added. Example: lines "a"
        // and "b" give "a\nb".
        String text = CollectionsKt.joinToString(this.lines, "\n", "", "", -1, "...", null);
        TextView textView = (TextView) k2InfoActivity.findViewById(R.id.textview_out);
        textView.setText(text);
        // Without a scrolling movement method the TextView does not scroll through text taller
        // than itself.
        textView.setMovementMethod(new ScrollingMovementMethod());
        // Posting queues the runnable on the view's thread, so it runs only after this call has
        // returned and the new text is in place.
        textView.post(new ViewRunnable(textView, 0));
        return Unit.INSTANCE;
    }


    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        return new InfoTextCoroutine(this.activity, this.lines, continuation);
    }


    @Override 
    public final Object invoke(Object obj, Object obj2) {
        return ((InfoTextCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
