/*
 * Dialog button handler for ResolutionSettingsActivity that records in SharedPreferences which
 * notice dialogs the user has seen. Kinds 0 and 1 store the same OPPO flag. Any other kind stores
 * the info flag and then, on devices whose brand, manufacturer or model contains oppo, realme or
 * oneplus, opens a non-cancelable warning dialog. That warning reuses this class with kinds 0 and
 * 1 for its neutral and negative buttons and gives its positive button a
 * ResolutionSettingsClickListener. Its negative button is disabled and handed to a
 * ButtonCountdownTimer.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Button;
import android.widget.TextView;

import app.account.ResolutionSettings;
import com.google.gson.Gson;

import com.daldevan.base.utils.InputDeviceRegistry;

import java.util.HashSet;

public final class ResolutionDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 and 1 take identical branches; every other value takes the default branch.
     */
    public final int kind;
    public final ResolutionSettingsActivity activity;

    public ResolutionDialogClickListener(ResolutionSettingsActivity resolutionSettingsActivity, int i) {
        this.kind = i;
        this.activity = resolutionSettingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ResolutionSettingsActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // Mode 0 is Context.MODE_PRIVATE; apply commits to memory at once and writes to
                // disk in the background.
                SharedPreferences sharedPreferences = activity.getSharedPreferences(ResolutionSettings.PREFS_NAME, 0);
                sharedPreferences.edit().putBoolean(ResolutionSettings.OPPO_DIALOG_SHOWN_KEY, true).apply();
                return;
            case 1:
                SharedPreferences sharedPreferences2 = activity.getSharedPreferences(ResolutionSettings.PREFS_NAME, 0);
                sharedPreferences2.edit().putBoolean(ResolutionSettings.OPPO_DIALOG_SHOWN_KEY, true).apply();
                return;
            default:
                SharedPreferences sharedPreferences3 = activity.getSharedPreferences(ResolutionSettings.PREFS_NAME, 0);
                sharedPreferences3.edit().putBoolean(ResolutionSettings.INFO_DIALOG_SHOWN_KEY, true).apply();
                HashSet hashSet = InputDeviceRegistry.devices;
                // All three identifiers are lowercased so the checks match any casing, e.g. a
                // brand of OnePlus becomes oneplus and matches.
                String lowerCase = Build.BRAND.toLowerCase();
                String lowerCase2 = Build.MANUFACTURER.toLowerCase();
                String lowerCase3 = Build.MODEL.toLowerCase();
                // Devices from these vendors get an extra warning dialog
                if (lowerCase2.contains("oppo") || lowerCase.contains("oppo") || lowerCase3.contains("oppo") || lowerCase2.contains("realme") || lowerCase.contains("realme") || lowerCase3.contains("realme") || lowerCase2.contains("oneplus") || lowerCase.contains("oneplus") || lowerCase3.contains("oneplus")) {
                    // Reached when any one of the nine substring tests matches; e.g. a model
                    // containing realme is enough even if brand and manufacturer do not.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(2131887224);
                    // The message joins two string resources with a blank line between them.
                    builder.setMessage(activity.getString(2131886406) + "\n\n" + activity.getString(2131886480));
                    // Back presses and outside taps cannot close it, so one of its buttons must be
                    // used.
                    builder.setCancelable(false);
                    // The null listener is replaced on the button itself after show() below.
                    builder.setPositiveButton(2131886403, (DialogInterface.OnClickListener) null);
                    builder.setNeutralButton(activity.getString(2131886682), new ResolutionDialogClickListener(activity, 0));
                    builder.setNegativeButton(2131886259, new ResolutionDialogClickListener(activity, 1));
                    AlertDialog create = builder.create();
                    create.show();
                    // Must follow show(), since getButton returns null before; a listener set
                    // directly on the button also stops the dialog from dismissing itself on that
                    // tap.
                    create.getButton(-1).setOnClickListener(new ResolutionSettingsClickListener(activity, 1));
                    TextView textView = (TextView) create.getButton(-2);
                    if (textView != null) {
                        textView.setTextColor(activity.getColor(2131100387));
                    }
                    TextView textView2 = (TextView) create.getButton(-1);
                    if (textView2 != null) {
                        textView2.setTextColor(activity.getColor(2131100389));
                    }
                    // -3 is BUTTON_NEUTRAL.
                    create.getButton(-3).setTextColor(activity.getColor(2131100371));
                    Button button2 = create.getButton(-2);
                    if (button2 != null) {
                        // The negative button starts disabled; the timer below receives it,
                        // possibly null, together with the activity.
                        button2.setEnabled(false);
                    }
                    new ButtonCountdownTimer(button2, activity).start();
                    return;
                }
                return;
        }
    }
}
