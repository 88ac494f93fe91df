/*
 * When the dialog appears, this listener colours its positive and negative buttons. It then
 * disables the positive button and labels it with the starting count. A TaskRunnable2 is posted
 * one second later on a main-looper Handler and gets the shared counter, the button, the activity
 * and that handler. Finally, the positive button's click handling is replaced with a
 * DialogDismissClickListener that carries the stored callback.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import app.analytics.TaskRunnable2;

import com.daldevan.master.DialogDismissClickListener;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final U5.k_2 $callback;
    public final int $countdownSeconds;
    public final AlertDialog $dialog;
    public final Activity $this_showPreVipDialog2;

    public DialogShowListener(AlertDialog alertDialog, Activity activity, int i, T5.a_2 adbEventSink) {
        this.$dialog = alertDialog;
        this.$this_showPreVipDialog2 = activity;
        this.$countdownSeconds = i;
        this.$callback = (U5.k_2) adbEventSink;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Activity activity = this.$this_showPreVipDialog2;
        U5.j_2.e(activity, "$context");
        U5.k_2 lambdaBase = this.$callback;
        AlertDialog alertDialog = this.$dialog;
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. getButton only
        // returns them once the dialog is shown, which is why this work happens in onShow.
        Button button = alertDialog.getButton(-1);
        TextView button2 = alertDialog.getButton(-2);
        button.setTextColor(activity.getColor(2131100389));
        button2.setTextColor(activity.getColor(2131100387));
        U5.o intRef = new U5.o();
        int i = this.$countdownSeconds;
        intRef.a = i;
        // Positive button stays disabled while the countdown runs
        button.setEnabled(false);
        // With countdownSeconds 5, the label ends in " (5)".
        button.setText(activity.getString(2131887305) + " (" + intRef.a + ")");
        Handler handler = new Handler(Looper.getMainLooper());
        // The count lives in a mutable holder object, so the posted runnable and this method work
        // on the same value instead of a copied int.
        handler.postDelayed(new TaskRunnable2(intRef, button, activity, handler, 13), 1000L);
        // Setting the listener directly on the Button replaces the dialog's own handler, so the
        // dialog no longer dismisses itself on this click.
        button.setOnClickListener(new DialogDismissClickListener((T5.a_2) lambdaBase, alertDialog, 1));
    }
}
