/*
 * Click handler for dialog buttons that lead away from the app. Mode 0 opens the donate link from
 * resources with a view intent, and any other mode opens VipActivity. Both paths start the
 * activity first and then dismiss the dialog passed in at construction.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.daldevan.master.R;
import com.daldevan.master.VipActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DialogActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Activity context;
    public final AlertDialog dialog;

    public DialogActionClickListener(Activity activity, AlertDialog alertDialog, int i) {
        this.mode = i;
        this.context = activity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 has its own case. Every other mode, not just 1, opens VipActivity.
        switch (this.mode) {
            case 0:
                Activity activity = this.context;
                Intrinsics.checkNotNullParameter(activity, "$context");
                Uri parse = Uri.parse(activity.getString(R.string.url_donate));
                activity.startActivity(new Intent("android.intent.action.VIEW", parse));
                this.dialog.dismiss();
                return;
            default:
                Activity activity2 = this.context;
                Intrinsics.checkNotNullParameter(activity2, "$context");
                activity2.startActivity(new Intent(activity2, (Class<?>) VipActivity.class));
                this.dialog.dismiss();
                return;
        }
    }
}
