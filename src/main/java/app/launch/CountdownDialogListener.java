/*
 * Sets up an AlertDialog when it appears: it colors both buttons, locks the positive button behind
 * a countdown and attaches the caller's action to it. The counter starts at seconds and is handed,
 * together with the button and a main-thread Handler, to CountdownTick. Its first run is posted
 * one second after show.
 */
package app.launch;

import tasks.CountdownTick;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.daldevan.master.DialogDismissClickListener;
import com.daldevan.master.R;

public final class CountdownDialogListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final Activity context;
    public final U5.k_2 action;
    public final int seconds;

    public CountdownDialogListener(AlertDialog alertDialog, Activity activity, int seconds, T5.a_2 action) {
        this.dialog = alertDialog;
        this.context = activity;
        this.seconds = seconds;
        this.action = (U5.k_2) action;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Activity activity = this.context;
        U5.j_2.e(activity, "$context");
        U5.k_2 action = this.action;
        AlertDialog alertDialog = this.dialog;
        // Buttons are looked up in onShow because they only exist once the dialog is shown.
        Button button = alertDialog.getButton(-1);
        TextView textView = alertDialog.getButton(-2);
        button.setTextColor(activity.getColor(R.color.cpu_high_load));
        textView.setTextColor(activity.getColor(R.color.secondaryTextColor_));
        U5.o remaining = new U5.o();
        // The count is kept in a shared holder so CountdownTick can change it after this method
        // returns. With seconds 5, the button first reads the settings label followed by (5).
        remaining.a = this.seconds;
        // The positive button stays disabled and shows the remaining seconds until the countdown ends.
        button.setEnabled(false);
        button.setText(activity.getString(R.string.go_to_settings) + " (" + remaining.a + ")");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new CountdownTick(remaining, button, activity, handler, 13), 1000);
        // The listener is set on the View itself, so a click does not dismiss the dialog
        // automatically. DialogDismissClickListener with code 1 receives both the action and the
        // dialog.
        button.setOnClickListener(new DialogDismissClickListener((T5.a_2) action, alertDialog, 1));
    }
}
