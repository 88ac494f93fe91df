/*
 * Dispatches clicks on the resolution settings screen by action. Action 0 opens a dialog for
 * entering a resolution, 1 calls DialogUtils.openDevelopmentSettings, 2 restores the default
 * resolution and reloads the list, 3 applies the current resolution, and any other value shows the
 * activity's warning dialog. Actions 2 and 3 both need the activity's settingsStore to be
 * initialized and its dataOne value to be true; otherwise they stop with an exception or a toast.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;

import app.core.SettingsLauncherState;
import app.core.DialogUtils;
import app.account.HolderViewModel;
import app.account.ResolutionSettings;
import app.account.SessionStore;

public final class ResolutionSettingsClickListener implements View.OnClickListener {
    public final int action;
    public final ResolutionSettingsActivity activity;

    public ResolutionSettingsClickListener(ResolutionSettingsActivity resolutionSettingsActivity, int i) {
        this.action = i;
        this.activity = resolutionSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        ResolutionSettingsActivity activity = this.activity;
        switch (this.action) {
            case 0:
                ResolutionSettingsActivity resolutionSettingsActivity = this.activity;
                View dialogView = LayoutInflater.from(resolutionSettingsActivity).inflate(2131492944, null);
                EditText editText = (EditText) dialogView.findViewById(2131297486);
                EditText editText2 = (EditText) dialogView.findViewById(2131296746);
                EditText editText3 = (EditText) dialogView.findViewById(2131296597);
                TextView textView = (TextView) dialogView.findViewById(2131296671);
                // Both buttons get null listeners here. ResolutionDialogListener runs when the
                // dialog is shown, with the dialog, the three inputs and the text view passed in
                // so it can act on them.
                AlertDialog create = new AlertDialog.Builder(resolutionSettingsActivity).setTitle(resolutionSettingsActivity.getString(2131886170)).setView(dialogView).setPositiveButton(2131886972, null).setNegativeButton(2131886259, null).create();
                create.setOnShowListener(new ResolutionDialogListener(create, editText, editText2, editText3, textView, resolutionSettingsActivity));
                create.show();
                // getButton returns the dialog buttons only once the dialog is shown, so the
                // colors are set after show(); -1 and -2 are AlertDialog's positive and negative
                // button ids.
                create.getButton(-1).setTextColor(resolutionSettingsActivity.getColor(2131100389));
                create.getButton(-2).setTextColor(resolutionSettingsActivity.getColor(2131100387));
                return;
            case 1:
                ExecutorService executorService = SettingsLauncherState.executor;
                DialogUtils.openDevelopmentSettings(activity);
                return;
            case 2:
                HolderViewModel holderViewModel = activity.settingsStore;
                // A settingsStore that was never assigned throws
                // UninitializedPropertyAccessException here.
                if (holderViewModel == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("k2ViewModel");
                    throw null;
                } else if (Boolean.TRUE.equals(holderViewModel.holder.dataOne.getValue())) {
                    // The default is applied before reloading, so the list and selected index are
                    // read afterwards, and populateResolutions runs last, after both fields are
                    // set.
                    ResolutionSettings.applyDefaultResolution(activity);
                    activity.resolutions = ResolutionSettings.loadResolutions(activity);
                    activity.selectedIndex = ResolutionSettings.getCurrentIndex(activity);
                    activity.populateResolutions();
                    return;
                } else {
                    Toast.makeText(activity, activity.getString(2131886886), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 3:
                HolderViewModel holderViewModel2 = activity.settingsStore;
                if (holderViewModel2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("k2ViewModel");
                    throw null;
                } else if (Boolean.TRUE.equals(holderViewModel2.holder.dataOne.getValue())) {
                    // Action 3 also needs an active VIP status; without it, only the VIP prompt is
                    // shown and the resolution is not applied.
                    if (!SessionStore.isVipActive(activity)) {
                        ExecutorService executorService2 = SettingsLauncherState.executor;
                        DialogUtils.showVipRequired(activity);
                        return;
                    }
                    ResolutionSettings.applyCurrentResolution(activity);
                    return;
                } else {
                    Toast.makeText(activity, activity.getString(2131886886), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                activity.showWarningDialog();
                return;
        }
    }
}
