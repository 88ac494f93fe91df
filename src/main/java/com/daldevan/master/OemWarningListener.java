/*
 * Handles the buttons of the resolution screen's info and maker-warning dialogs. Kinds 0 and 1
 * record that the maker dialog was shown. Any other kind records that the info dialog was shown
 * and, on OPPO, realme or OnePlus devices, opens a non-cancelable maker warning whose Settings and
 * Cancel buttons use kinds 0 and 1. Both flags are stored with apply(), so the write finishes in
 * the background.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Button;
import android.widget.TextView;

import com.daldevan.base.utils.BrandUtils;

import java.util.HashSet;

import kotlin.jvm.internal.Intrinsics;
import app.account.ResolutionPrefs;

public final class OemWarningListener implements DialogInterface.OnClickListener {
    public final int kind;

    public OemWarningListener(ResolutionSettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        ResolutionSettingsActivity activity = this.activity;
        switch (kind) {
            case 0: {
                // Kinds 0 and 1 do the same thing: leaving the maker dialog by either button marks
                // it as shown.
                int marker = ResolutionSettingsActivity.INIT_MARKER;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                e5.l json = ResolutionPrefs.json;
                SharedPreferences sharedPreferences = activity.getSharedPreferences(ResolutionPrefs.PREFS_NAME, 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                sharedPreferences.edit().putBoolean(ResolutionPrefs.KEY_OPPO_DIALOG_SHOWN, true).apply();
                break;
            }
            case 1: {
                int marker = ResolutionSettingsActivity.INIT_MARKER;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                e5.l json = ResolutionPrefs.json;
                SharedPreferences sharedPreferences = activity.getSharedPreferences(ResolutionPrefs.PREFS_NAME, 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                sharedPreferences.edit().putBoolean(ResolutionPrefs.KEY_OPPO_DIALOG_SHOWN, true).apply();
                break;
            }
            default: {
                int marker = ResolutionSettingsActivity.INIT_MARKER;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                SharedPreferences sharedPreferences = activity.getSharedPreferences(ResolutionPrefs.PREFS_NAME, 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                // The info flag is saved before the device check, so it is set on every device.
                sharedPreferences.edit().putBoolean(ResolutionPrefs.KEY_INFO_DIALOG_SHOWN, true).apply();
                HashSet brands = BrandUtils.brands;
                String brand = Build.BRAND.toLowerCase();
                String manu = Build.MANUFACTURER.toLowerCase();
                String model = Build.MODEL.toLowerCase();
                // Each name is matched as a lower-case substring of the manufacturer, brand or
                // model, so a model string containing oneplus is enough on its own.
                boolean isOppoFamily = manu.contains("oppo") || brand.contains("oppo") || model.contains("oppo") || manu.contains("realme") || brand.contains("realme") || model.contains("realme") || manu.contains("oneplus") || brand.contains("oneplus") || model.contains("oneplus");
                if (isOppoFamily) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.oppo_dialog_title);
                    builder.setMessage(activity.getString(R.string.oppo_dialog_message) + "\n\n" + activity.getString(R.string.oppo_dialog_hint));
                    // Not cancelable, so back presses and outside taps do not close it; only a
                    // button does.
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.oppo_dialog_ok, null);
                    builder.setNeutralButton(activity.getString(R.string.settings), new OemWarningListener(activity, 0));
                    builder.setNegativeButton(R.string.cancel, new OemWarningListener(activity, 1));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // Set after show() because getButton only returns buttons then. A listener set
                    // directly on the button replaces the dialog's own handler, so OK runs
                    // ResolutionActionListener kind 1, which opens the maker settings, without
                    // dismissing the dialog.
                    dialog.getButton(-1).setOnClickListener(new ResolutionActionListener(activity, 1));
                    TextView button = dialog.getButton(-2);
                    if (button != null) button.setTextColor(activity.getColor(R.color.md_theme_error));
                    TextView button2 = dialog.getButton(-1);
                    if (button2 != null) button2.setTextColor(activity.getColor(R.color.md_theme_success));
                    // -3 is the neutral Settings button.
                    dialog.getButton(-3).setTextColor(activity.getColor(R.color.md_theme_info));
                    // Cancel starts disabled and is passed, together with the activity, to
                    // OemCountdownTimer, which starts at once; the button may be null here.
                    Button btnCancel = dialog.getButton(-2);
                    if (btnCancel != null) btnCancel.setEnabled(false);
                    new OemCountdownTimer(btnCancel, activity).start();
                }
            }
        }
    }

    public final ResolutionSettingsActivity activity;

}
