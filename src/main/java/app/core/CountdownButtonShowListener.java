/*
 * When the dialog is shown, colors its two buttons and keeps the positive open-settings button
 * disabled while a countdown runs on its label. A Runnable on a main-thread Handler reposts itself
 * every second and lowers the shared counter until the count reaches 1, then enables the button.
 * Clicks on that button go to DialogDismissClickListener with the stored callback and the dialog.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.daldevan.master.DialogDismissClickListener;
import com.daldevan.master.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class CountdownButtonShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final Activity context;
    public final int countdown;
    public final Lambda onConfirm;

    public CountdownButtonShowListener(AlertDialog alertDialog, Activity activity, int i, Function0 action) {
        this.dialog = alertDialog;
        this.context = activity;
        this.countdown = i;
        this.onConfirm = (Lambda) action;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Activity activity = this.context;
        Intrinsics.checkNotNullParameter(activity, "$context");
        final Lambda callback = this.onConfirm;
        final AlertDialog alertDialog = this.dialog;
        // AlertDialog buttons exist only after show, which is why all of this happens in onShow.
        Button positiveButton = alertDialog.getButton(-1);
        TextView negativeButton = alertDialog.getButton(-2);
        positiveButton.setTextColor(activity.getColor(R.color.blue));
        negativeButton.setTextColor(activity.getColor(R.color.text_color));
        // A mutable holder lets the anonymous Runnable lower the count between ticks.
        final Ref.IntRef remaining = new Ref.IntRef();
        remaining.element = this.countdown;
        positiveButton.setEnabled(false);
        positiveButton.setText(activity.getString(R.string.open_settings) + " (" + remaining.element + ")");
        final Handler handler = new Handler(Looper.getMainLooper());
        final Activity activity2 = activity;
        final Button button = positiveButton;
        // Counts the seconds down on the button, then enables it
        handler.postDelayed(new Runnable() {
            public final void run() {
                // With a countdown of 3, the label shows (3), then (2) after 1 s and (1) after 2
                // s. At 3 s the count is 1, so the button is enabled with the plain label. A
                // countdown of 1 or less enables it on the first tick, after 1 s.
                if (remaining.element <= 1) {
                    button.setEnabled(true);
                    button.setText(activity2.getString(R.string.open_settings));
                } else {
                    remaining.element--;
                    button.setText(activity2.getString(R.string.open_settings) + " (" + remaining.element + ")");
                    handler.postDelayed(this, 1000L);
                }
            }
        }, 1000L);
        // The listener is set at once, but a disabled button delivers no clicks, so the callback
        // can fire only after the countdown ends.
        positiveButton.setOnClickListener(new DialogDismissClickListener((Function0) callback, alertDialog, 1));
    }
}
