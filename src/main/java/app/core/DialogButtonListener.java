/*
 * Click handler for a dialog shown from an activity. The type chosen at construction decides what
 * a click does: type 0 opens a link taken from a string resource, and any other type opens
 * VipActivity. In both cases the dialog is dismissed after the activity is started.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.daldevan.master.VipActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonListener implements View.OnClickListener {
    public final AlertDialog $dialog;
    public final Activity $this_showPreVipDialog;
    public final int type;

    public DialogButtonListener(Activity activity, AlertDialog alertDialog, int i) {
        this.type = i;
        this.$this_showPreVipDialog = activity;
        this.$dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is matched explicitly, so every other type value, not just 1, falls into the
        // default branch and opens VipActivity.
        switch (this.type) {
            case 0:
                Activity activity = this.$this_showPreVipDialog;
                Intrinsics.checkNotNullParameter(activity, "$context");
                // If no app can handle the URI, startActivity throws ActivityNotFoundException
                // before dismiss runs, and the dialog stays open.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(activity.getString(2131887295))));
                this.$dialog.dismiss();
                return;
            default:
                Activity activity2 = this.$this_showPreVipDialog;
                Intrinsics.checkNotNullParameter(activity2, "$context");
                activity2.startActivity(new Intent(activity2, (Class<?>) VipActivity.class));
                this.$dialog.dismiss();
                return;
        }
    }
}
