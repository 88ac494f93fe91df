/*
 * Serves clicks for several screens from one class. It keeps four untyped references whose meaning
 * depends on the mode and casts them inside onClick, so passing the wrong types for a mode fails
 * with a ClassCastException when the click arrives. The two dialog modes share one pattern: read
 * the checked radio option, start the matching view model action for the config id, then dismiss
 * the dialog. The other modes act on views passed in directly and then either start an activity,
 * start a request, or notify a callback on an adapter or PermissionManager caller.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.account.ApiViewModel;
import app.account.AppActionViewModel;
import app.account.ModeJob;
import app.account.RefreshUserInfoCoroutine;
import adapter.AppListAdapter;
import adapter.AppViewHolder;
import app.launch.BackgroundExecutor;
import app.launch.PermissionItem;
import app.launch.PermissionManager;
import launch.UiMessenger;
import rotation.RotationStateAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.daldevan.base.mapping.key.RotationState;
import com.daldevan.base.model.AppValue;
import com.daldevan.master.models.data.MappingConfigResponse;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

/**
 * Click handler shared by several screens; the mode selects the action:
 * mapping config option dialogs (0, 1), submitting two matching inputs (2),
 * opening the app settings page (3), renaming a rotation state (4)
 * and re-checking permissions (5).
 */
public final class MultiPurposeClickListener implements View.OnClickListener {
    /**
     * Selects the case in onClick. Values other than 0 to 4 run the permission path, and the
     * four-argument constructor sets this to 5.
     */
    public final int mode;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;

    /**
     * Argument roles by mode. Modes 0 and 1 take a RadioGroup, the activity, a
     * MappingConfigResponse and an AlertDialog. Mode 2 takes two TextInputEditText fields, a
     * Button and the UserInfoActivity. Mode 3 takes an AppViewHolder, an AppValue, an
     * AppListAdapter and a String tag. Mode 4 takes a TextView, a RotationStateAdapter, a
     * RotationState and an EditText.
     */
    public MultiPurposeClickListener(Object primary, Object secondary, Object tertiary, Object quaternary, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.quaternary;
        Object obj2 = this.tertiary;
        Object obj3 = this.secondary;
        Object obj4 = this.primary;
        switch (this.mode) {
            case 0:
                RadioGroup radioGroup = (RadioGroup) obj4;
                AppDetailSettingsActivity appDetailSettingsActivity = (AppDetailSettingsActivity) obj3;
                MappingConfigResponse mappingConfigResponse = (MappingConfigResponse) obj2;
                U5.j_2.e(mappingConfigResponse, "$mappingConfigResponse");

                // getCheckedRadioButtonId returns -1 when nothing is checked, which matches no
                // option, so the dialog simply closes with no action.
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                // option_1 and option_2 both call runTask with the config id and differ only in
                // the boolean, false then true; option_3 instead passes a ModeJob for the same id
                // to b6.v_2.k.
                if (checkedRadioButtonId == com.daldevan.master.R.id.option_1) {
                    AppActionViewModel appActionViewModel = appDetailSettingsActivity.mappingViewModel;
                    if (appActionViewModel == null) {
                        U5.j_2.j("mappingViewModel");
                        throw null;
                    }
                    appActionViewModel.runTask(appDetailSettingsActivity, false, mappingConfigResponse.getId());
                } else if (checkedRadioButtonId == com.daldevan.master.R.id.option_2) {
                    AppActionViewModel appActionViewModel2 = appDetailSettingsActivity.mappingViewModel;
                    if (appActionViewModel2 == null) {
                        U5.j_2.j("mappingViewModel");
                        throw null;
                    }
                    appActionViewModel2.runTask(appDetailSettingsActivity, true, mappingConfigResponse.getId());
                } else if (checkedRadioButtonId == com.daldevan.master.R.id.option_3) {
                    AppActionViewModel appActionViewModel3 = appDetailSettingsActivity.mappingViewModel;
                    if (appActionViewModel3 == null) {
                        U5.j_2.j("mappingViewModel");
                        throw null;
                    }
                    b6.v_2.k(androidx.lifecycle.S.f(appActionViewModel3), null, new ModeJob(appActionViewModel3, appDetailSettingsActivity, mappingConfigResponse.getId(), null), 3);
                }
                ((AlertDialog) obj).dismiss();
                return;

            case 1:
                RadioGroup radioGroup2 = (RadioGroup) obj4;
                CloudMappingFilesActivity cloudMappingFilesActivity = (CloudMappingFilesActivity) obj3;
                MappingConfigResponse mappingConfigResponse2 = (MappingConfigResponse) obj2;
                U5.j_2.e(mappingConfigResponse2, "$mappingConfigResponse");

                // Same flow as mode 0, but the view model comes from the viewModel field of
                // CloudMappingFilesActivity.
                int checkedRadioButtonId2 = radioGroup2.getCheckedRadioButtonId();
                if (checkedRadioButtonId2 == com.daldevan.master.R.id.option_1) {
                    AppActionViewModel appActionViewModel4 = cloudMappingFilesActivity.viewModel;
                    if (appActionViewModel4 == null) {
                        U5.j_2.j("mappingViewModel");
                        throw null;
                    }
                    appActionViewModel4.runTask(cloudMappingFilesActivity, false, mappingConfigResponse2.getId());
                } else if (checkedRadioButtonId2 == com.daldevan.master.R.id.option_2) {
                    AppActionViewModel appActionViewModel5 = cloudMappingFilesActivity.viewModel;
                    if (appActionViewModel5 == null) {
                        U5.j_2.j("mappingViewModel");
                        throw null;
                    }
                    appActionViewModel5.runTask(cloudMappingFilesActivity, true, mappingConfigResponse2.getId());
                } else if (checkedRadioButtonId2 == com.daldevan.master.R.id.option_3) {
                    AppActionViewModel appActionViewModel6 = cloudMappingFilesActivity.viewModel;
                    if (appActionViewModel6 == null) {
                        U5.j_2.j("mappingViewModel");
                        throw null;
                    }
                    b6.v_2.k(androidx.lifecycle.S.f(appActionViewModel6), null, new ModeJob(appActionViewModel6, cloudMappingFilesActivity, mappingConfigResponse2.getId(), null), 3);
                }
                ((AlertDialog) obj).dismiss();
                return;

            case 2:

                UserInfoActivity userInfoActivity = (UserInfoActivity) obj;
                String string = String.valueOf(((TextInputEditText) obj4).getText());
                String string2 = String.valueOf(((TextInputEditText) obj3).getText());
                // Both fields must be non-empty; if either is empty, the not-empty toast is shown
                // before any comparison is made.
                if (string.length() <= 0 || string2.length() <= 0) {
                    Toast.makeText(userInfoActivity, com.daldevan.master.R.string.mdtext_not_empty_string, Toast.LENGTH_LONG).show();
                    return;
                }
                // Equal text lets only the first value be sent. The button is disabled before the
                // request starts, so taps on it are not delivered afterwards, and this listener
                // never enables it again.
                if (string.equals(string2)) {
                    ((Button) obj2).setEnabled(false);

                    ApiViewModel apiViewModel = userInfoActivity.apiViewModel;
                    if (apiViewModel != null) {
                        b6.v_2.k(androidx.lifecycle.S.f(apiViewModel), null, new RefreshUserInfoCoroutine(apiViewModel, userInfoActivity, string, null), 3);
                        return;
                    } else {
                        U5.j_2.j("apiViewModel");
                        throw null;
                    }
                }
                // Reached only when both fields are non-empty and their text differs.
                Toast.makeText(userInfoActivity, com.daldevan.master.R.string.toast_password_mismatch, Toast.LENGTH_LONG).show();
                return;

            case 3:
                y0.e0_2 viewHolder = (AppViewHolder) obj4;
                U5.j_2.e(viewHolder, "this$0");
                AppValue appValue = (AppValue) obj3;
                U5.j_2.e(appValue, "$app");
                AppListAdapter appListAdapter = (AppListAdapter) obj2;
                U5.j_2.e(appListAdapter, "this$1");
                String str = (String) obj;
                U5.j_2.e(str, "$tag");

                // The view taken from viewHolder.a supplies the Context used both to build the
                // intent and to start it.
                View itemView = viewHolder.a;
                Intent intent = new Intent(itemView.getContext(), (Class<?>) AppDetailSettingsActivity.class);
                // AppDetailSettingsActivity receives the app's package name under the
                // "app_package" extra.
                intent.putExtra("app_package", appValue.packageName);

                itemView.getContext().startActivity(intent);

                // The adapter's listener is told after the activity is started, with the tag given
                // at construction.
                appListAdapter.itemClickListener.onItemClicked(str);
                return;

            case 4:
                RotationStateAdapter rotationStateAdapter = (RotationStateAdapter) obj3;
                RotationState rotationState = (RotationState) obj2;
                TextView textView = (TextView) obj4;
                // A visible label (visibility 0 is View.VISIBLE) means the row is showing its
                // name, so this click starts editing; otherwise the click saves the edit.
                int visibility = textView.getVisibility();
                // editingNames is an IdentityHashMap, so each entry is keyed by the RotationState
                // object itself, and two states with equal contents are tracked separately.
                IdentityHashMap identityHashMap = rotationStateAdapter.editingNames;
                EditText editText = (EditText) obj;
                if (visibility == 0) {
                    // The name the state has when editing starts is recorded under that state
                    // while the editor is open.
                    identityHashMap.put(rotationState, rotationState.stateName);
                    textView.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    editText.setText(rotationState.stateName);
                    editText.requestFocus();
                    // Putting the cursor after the last character lets the user keep typing from
                    // the end of the current name.
                    editText.setSelection(editText.getText().length());
                    return;
                }
                // Saving copies the editor text into the state, removes its editingNames entry and
                // puts the label back in place of the editor.
                rotationState.stateName = editText.getText().toString();
                identityHashMap.remove(rotationState);
                textView.setText(rotationState.stateName);
                textView.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
                ArrayList arrayList = rotationStateAdapter.states;
                // The whole states list goes to onStatesChanged after every save, even when the
                // name did not change.
                rotationStateAdapter.onStatesChanged.invoke(arrayList);
                return;

            default:
                PermissionManager permissionManager = (PermissionManager) obj4;
                U5.j_2.e(permissionManager, "this$0");

                Iterable iterable = (ArrayList) obj3;
                U5.k_2 onGranted = (U5.k_2) obj2;
                // Collects the permission string of each PermissionItem, in list order, for
                // areAllGranted.
                ArrayList arrayList2 = new ArrayList<>(H5.k_2.y(iterable));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    arrayList2.add(((PermissionItem) it.next()).permission);
                }
                // When all are granted, onGranted runs before the dialog is dismissed; otherwise
                // the dialog stays open and a message says permissions are still missing.
                if (permissionManager.areAllGranted(arrayList2)) {
                    ((T5.a_2) onGranted).invoke();
                    ((AlertDialog) obj).dismiss();
                } else {
                    ExecutorService executorService = BackgroundExecutor.executor;
                    UiMessenger.showMessage(permissionManager.activity, com.daldevan.master.R.string.mdtext_permission_still_missing);
                }
                return;
        }
    }

    /**
     * Builds the permission re-check listener with mode fixed at 5. onGranted is stored in
     * tertiary, and onClick casts it back to T5.a_2 before calling it.
     */
    public MultiPurposeClickListener(PermissionManager permissionManager, ArrayList arrayList, T5.a_2 onGranted, AlertDialog alertDialog) {
        mode = 5;
        this.primary = permissionManager;
        secondary = arrayList;
        tertiary = (U5.k_2) onGranted;
        quaternary = alertDialog;
    }
}
