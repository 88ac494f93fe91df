/*
 * Routes a click on one of the resolution settings screen's controls to one of five actions,
 * chosen by kind: opening the add-custom-resolution dialog, opening the device maker's settings,
 * resetting the resolution list, applying the current resolution, or showing the info dialog.
 * Reset and apply run only while the view model's connected value equals TRUE; otherwise they show
 * a short not-running toast. After a reset, the activity's resolutions and selectedIndex are
 * reloaded from ResolutionPrefs before refreshList, so the screen matches what was stored.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;

import helpers.AppExecutors;
import helpers.VipGuard;
import kotlin.jvm.internal.Intrinsics;
import app.account.K2ViewModel;
import app.account.ResolutionPrefs;
import app.account.SessionStore;

public final class ResolutionActionListener implements View.OnClickListener {
    /**
     * Selects the action in onClick: 0 is the add dialog, 1 the maker settings, 2 reset and 3
     * apply; any other value shows the info dialog.
     */
    public final int kind;

    public ResolutionActionListener(ResolutionSettingsActivity resolutionSettingsActivity, int kind) {
        this.kind = kind;
        this.activity = resolutionSettingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ResolutionSettingsActivity resolutionSettingsActivity = this.activity;
        int kind = this.kind;
        switch (kind) {
            case 0:
                { int marker = ResolutionSettingsActivity.INIT_MARKER;
                    View inflate = LayoutInflater.from(resolutionSettingsActivity).inflate(R.layout.dialog_custom_resolution, (ViewGroup) null);
                    final android.widget.EditText editText = (android.widget.EditText) inflate.findViewById(R.id.editWidth);
                    final android.widget.EditText editText2 = (android.widget.EditText) inflate.findViewById(R.id.editHeight);
                    final android.widget.EditText editText3 = (android.widget.EditText) inflate.findViewById(R.id.editDpi);
                    final TextView textView = (TextView) inflate.findViewById(R.id.textError);
                    // Both buttons get null click listeners here. The width, height and dpi fields
                    // and the error view go to the show listener instead, which is the same set of
                    // values that ResolutionEntryListener's first constructor takes.
                    final AlertDialog create = new AlertDialog.Builder(resolutionSettingsActivity).setTitle(resolutionSettingsActivity.getString(R.string.res_dialog_add_title)).setView(inflate).setPositiveButton(R.string.res_button_ok, (DialogInterface.OnClickListener) null).setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null).create();
                    create.setOnShowListener(new ResolutionDialogShowListener(create, editText, editText2, editText3, textView, resolutionSettingsActivity));
                    create.show();
                    // getButton only returns the buttons after show(), so the colours are set
                    // here. -1 is the positive (OK) button and -2 the negative (Cancel) button.
                    create.getButton(-1).setTextColor(resolutionSettingsActivity.getColor(R.color.md_theme_success));
                    create.getButton(-2).setTextColor(resolutionSettingsActivity.getColor(R.color.md_theme_error));
                    break; }
            case 1:
                {
                    int marker = ResolutionSettingsActivity.INIT_MARKER;
                    Intrinsics.checkNotNullParameter(resolutionSettingsActivity, "this$0");
                    ExecutorService executor = AppExecutors.executor;
                    VipGuard.openOemSettings(resolutionSettingsActivity);
                    break;
                }
            case 2:
                { int marker = ResolutionSettingsActivity.INIT_MARKER;
                    K2ViewModel k2ViewModel = resolutionSettingsActivity.k2ViewModel;
                    if (k2ViewModel == null) {
                        // Throws if the activity's k2ViewModel was never assigned, before any
                        // state is read.
                        Intrinsics.throwUninitializedPropertyAccessException("k2ViewModel");
                        throw null;
                    }
                    // A null connected value and a false one both fail this check, so the reset
                    // only happens when connected is exactly TRUE.
                    if (Intrinsics.areEqual(k2ViewModel.connectionState.connected.d(), Boolean.TRUE)) {
                        ResolutionPrefs.resetResolution(resolutionSettingsActivity);
                        // The list is reloaded from prefs after the reset instead of being edited
                        // in place, which keeps the activity's list and selected index in line
                        // with storage before refreshList redraws it.
                        resolutionSettingsActivity.resolutions = ResolutionPrefs.getResolutions(resolutionSettingsActivity);
                        resolutionSettingsActivity.selectedIndex = ResolutionPrefs.getCurrentResolutionIndex(resolutionSettingsActivity);
                        resolutionSettingsActivity.refreshList();
                    } else {
                        Toast.makeText(resolutionSettingsActivity, resolutionSettingsActivity.getString(R.string.msg_k2_not_running), Toast.LENGTH_SHORT).show();
                    }
                    break; }
            case 3:
                { int marker = ResolutionSettingsActivity.INIT_MARKER;
                    K2ViewModel k2ViewModel2 = resolutionSettingsActivity.k2ViewModel;
                    if (k2ViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("k2ViewModel");
                        throw null;
                    }
                    if (Intrinsics.areEqual(k2ViewModel2.connectionState.connected.d(), Boolean.TRUE)) {
                        // Even while connected, applying needs an active VIP session. Without one,
                        // the VIP-required prompt is shown and nothing is applied.
                        if (!SessionStore.hasActiveVip(resolutionSettingsActivity)) {
                            ExecutorService executor = AppExecutors.executor;
                            VipGuard.showVipRequired(resolutionSettingsActivity);
                        } else {
                            ResolutionPrefs.applyCurrentResolution(resolutionSettingsActivity);
                        }
                    } else {
                        Toast.makeText(resolutionSettingsActivity, resolutionSettingsActivity.getString(R.string.msg_k2_not_running), Toast.LENGTH_SHORT).show();
                    }
                    break; }
            default:
                {
                    int marker = ResolutionSettingsActivity.INIT_MARKER;
                    Intrinsics.checkNotNullParameter(resolutionSettingsActivity, "this$0");
                    resolutionSettingsActivity.showInfoDialog();
                    break;
                }
        }
    }

    public final ResolutionSettingsActivity activity;

}
