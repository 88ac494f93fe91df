/*
 * One click listener is reused for six unrelated buttons: the kind set at construction picks the
 * branch, and four Object slots carry that branch's captured values, which onClick casts back to
 * their real types. Kinds 0 and 1 apply the radio option picked for a cloud mapping config and
 * close the dialog. Kind 2 validates and submits a new password, kind 3 opens the detail screen
 * for an app row and reports its tag, kind 4 toggles inline editing of a rotation state's name,
 * and kind 5 requests permissions. Each kind gives the slots a different meaning, so constructor
 * arguments must follow the order its branch casts them.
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

import androidx.lifecycle.ViewModelKt;

import adapters.AppListAdapter;
import adapters.AppViewHolder;
import kotlin.collections.CollectionsKt;
import app.core.DialogUtils;
import app.core.ExecutorHolder;
import core.PermissionItem;
import app.core.PermissionManager;
import coroutine.CoroutineUtils;
import kotlin.jvm.functions.Function0;
import rotation.RotationStateAdapter;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import viewmodel.CloudConfigJob;
import app.entitlement.MappingViewModel;
import viewmodel.SetPasswordJob;
import app.entitlement.SupportViewModel;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.google.android.material.textfield.TextInputEditText;
import com.daldevan.base.mapping.key.RotationState;
import com.daldevan.base.model.AppValue;
import com.daldevan.master.models.data.MappingConfigResponse;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.concurrent.ExecutorService;

public final class ClickHandler implements View.OnClickListener {
    /**
     * The slots are untyped, and each branch of onClick casts them to its own types. Building a
     * handler with the wrong objects therefore fails with ClassCastException only when it is
     * clicked.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final int kind;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The local names run in reverse of the fields: obj is quaternary and obj4 is primary. In
        // the five-argument constructor, the first argument becomes obj4 and the fourth becomes
        // obj.
        Object obj = quaternary;
        Object obj2 = tertiary;
        Object obj3 = secondary;
        Object obj4 = primary;
        switch (kind) {
            case 0:
                int i = AppDetailSettingsActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParam((MappingConfigResponse) obj2, "$mappingConfigResponse");
                AppDetailSettingsActivity appDetailSettingsActivity = (AppDetailSettingsActivity) obj3;
                AlertDialog alertDialog = (AlertDialog) obj;
                RadioGroup radioGroup = (RadioGroup) obj4;
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                // Three radio ids select the action. The first launches CloudConfigJob, the second
                // calls handleCloudConfig with true and the third with false. Any other id,
                // including -1 when nothing is checked, does nothing.
                if (checkedRadioButtonId != 2131297003) {
                    if (checkedRadioButtonId != 2131297002) {
                        if (checkedRadioButtonId == 2131297100) {
                            MappingViewModel mappingViewModel = appDetailSettingsActivity.mappingViewModel;
                            if (mappingViewModel == null) {
                                Intrinsics.throwUninitialized("mappingViewModel");
                                throw null;
                            }
                            mappingViewModel.handleCloudConfig(appDetailSettingsActivity, false, ((MappingConfigResponse) obj2).getId());
                        }
                    } else {
                        MappingViewModel mappingViewModel2 = appDetailSettingsActivity.mappingViewModel;
                        if (mappingViewModel2 == null) {
                            Intrinsics.throwUninitialized("mappingViewModel");
                            throw null;
                        }
                        mappingViewModel2.handleCloudConfig(appDetailSettingsActivity, true, ((MappingConfigResponse) obj2).getId());
                    }
                } else {
                    MappingViewModel mappingViewModel3 = appDetailSettingsActivity.mappingViewModel;
                    if (mappingViewModel3 == null) {
                        Intrinsics.throwUninitialized("mappingViewModel");
                        throw null;
                    }
                    int id = ((MappingConfigResponse) obj2).getId();
                    // The job is launched in the view model's scope rather than tied to the
                    // dialog, so dismissing the dialog right after does not stop it.
                    CoroutineUtils.launch(ViewModelKt.getViewModelScope(mappingViewModel3), null, new CloudConfigJob(mappingViewModel3, appDetailSettingsActivity, id, null), 3);
                }
                // The dismiss follows whichever branch was taken, so the dialog closes even when
                // no radio option matched.
                alertDialog.dismiss();
                return;
            // Same radio handling as kind 0, but it acts on CloudMappingFilesActivity and its view
            // model.
            case 1:
                Intrinsics.checkNotNullParam((MappingConfigResponse) obj2, "$mappingConfigResponse");
                CloudMappingFilesActivity cloudMappingFilesActivity = (CloudMappingFilesActivity) obj3;
                AlertDialog alertDialog2 = (AlertDialog) obj;
                RadioGroup radioGroup2 = (RadioGroup) obj4;
                int checkedRadioButtonId2 = radioGroup2.getCheckedRadioButtonId();
                if (checkedRadioButtonId2 != 2131297003) {
                    if (checkedRadioButtonId2 != 2131297002) {
                        if (checkedRadioButtonId2 == 2131297100) {
                            MappingViewModel mappingViewModel4 = cloudMappingFilesActivity.mappingViewModel;
                            if (mappingViewModel4 == null) {
                                Intrinsics.throwUninitialized("mappingViewModel");
                                throw null;
                            }
                            mappingViewModel4.handleCloudConfig(cloudMappingFilesActivity, false, ((MappingConfigResponse) obj2).getId());
                        }
                    } else {
                        MappingViewModel mappingViewModel5 = cloudMappingFilesActivity.mappingViewModel;
                        if (mappingViewModel5 == null) {
                            Intrinsics.throwUninitialized("mappingViewModel");
                            throw null;
                        }
                        mappingViewModel5.handleCloudConfig(cloudMappingFilesActivity, true, ((MappingConfigResponse) obj2).getId());
                    }
                } else {
                    MappingViewModel mappingViewModel6 = cloudMappingFilesActivity.mappingViewModel;
                    if (mappingViewModel6 == null) {
                        Intrinsics.throwUninitialized("mappingViewModel");
                        throw null;
                    }
                    int id2 = ((MappingConfigResponse) obj2).getId();
                    CoroutineUtils.launch(ViewModelKt.getViewModelScope(mappingViewModel6), null, new CloudConfigJob(mappingViewModel6, cloudMappingFilesActivity, id2, null), 3);
                }
                alertDialog2.dismiss();
                return;
            case 2:
                UserInfoActivity userInfoActivity = (UserInfoActivity) obj;
                // Primary holds the password field and secondary the confirmation field; both are
                // read as plain strings.
                String password = String.valueOf(((TextInputEditText) obj4).getText());
                String confirmPassword = String.valueOf(((TextInputEditText) obj3).getText());
                // Blank checks come first, so an empty field shows the empty-input toast whether
                // or not the two fields match.
                if (password.length() > 0 && confirmPassword.length() > 0) {
                    // The comparison is exact and case-sensitive; e.g. "abc" and "abc " differ and
                    // show the mismatch toast.
                    if (password.equals(confirmPassword)) {
                        ((Button) obj2).setEnabled(false);
                        SupportViewModel supportViewModel = userInfoActivity.apiViewModel;
                        if (supportViewModel == null) {
                            Intrinsics.throwUninitialized("apiViewModel");
                            throw null;
                        }
                        // The submit button was disabled just before, so repeated taps cannot
                        // start a second SetPasswordJob; nothing in this branch re-enables it.
                        CoroutineUtils.launch(ViewModelKt.getViewModelScope(supportViewModel), null, new SetPasswordJob(supportViewModel, userInfoActivity, password, null), 3);
                    } else {
                        Toast.makeText(userInfoActivity, 2131886862, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(userInfoActivity, 2131886445, Toast.LENGTH_LONG).show();
                }
                return;
            case 3:
                // Kind 3 is built by an app list row and carries the view holder, the app, the
                // adapter and a tag.
                ViewHolder viewHolder = (AppViewHolder) obj4;
                Intrinsics.checkNotNullParam(viewHolder, "this$0");
                AppValue appValue = (AppValue) obj3;
                Intrinsics.checkNotNullParam(appValue, "$app");
                AppListAdapter appListAdapter = (AppListAdapter) obj2;
                Intrinsics.checkNotNullParam(appListAdapter, "this$1");
                String tag = (String) obj;
                Intrinsics.checkNotNullParam(tag, "$tag");
                View itemView = viewHolder.itemView;
                Intent intent = new Intent(itemView.getContext(), AppDetailSettingsActivity.class);
                // Only the package name travels in the intent, under the app_package key.
                intent.putExtra("app_package", appValue.packageName);
                itemView.getContext().startActivity(intent);
                // The tag callback fires after the detail screen is started, on every row click.
                appListAdapter.tagCallback.onTagClicked(tag);
                return;
            case 4:
                RotationStateAdapter rotationStateAdapter = (RotationStateAdapter) obj3;
                RotationState rotationState = (RotationState) obj2;
                TextView stateNameTextView = (TextView) obj4;
                // Visibility 0 is View.VISIBLE, so a visible label means the row is not yet in
                // edit mode and this click starts editing.
                int visibility = stateNameTextView.getVisibility();
                // editingStates is keyed by object identity, so two states with equal names are
                // still tracked separately.
                IdentityHashMap editingStates = rotationStateAdapter.editingStates;
                EditText stateNameEditText = (EditText) obj;
                // Toggles between showing the state name and editing it
                if (visibility == 0) {
                    // The name as it was when editing began is recorded against the state for as
                    // long as it is being edited.
                    editingStates.put(rotationState, rotationState.stateName);
                    stateNameTextView.setVisibility(View.GONE);
                    stateNameEditText.setVisibility(View.VISIBLE);
                    stateNameEditText.setText(rotationState.stateName);
                    stateNameEditText.requestFocus();
                    // The cursor is placed after the existing name, so typing appends to it.
                    stateNameEditText.setSelection(stateNameEditText.getText().length());
                } else {
                    // Saving writes the edited text straight into the state and drops it from
                    // editingStates. The adapter's full states list then goes to onStatesChanged
                    // so listeners see the new name.
                    rotationState.stateName = stateNameEditText.getText().toString();
                    editingStates.remove(rotationState);
                    stateNameTextView.setText(rotationState.stateName);
                    stateNameTextView.setVisibility(View.VISIBLE);
                    stateNameEditText.setVisibility(View.GONE);
                    ArrayList states = rotationStateAdapter.states;
                    rotationStateAdapter.onStatesChanged.invoke(states);
                }
                return;
            default:
                // Kind 5 comes from the four-argument constructor: primary is the
                // PermissionManager, secondary the list of PermissionItem, tertiary the success
                // callback, and quaternary the dialog.
                PermissionManager permissionManager = (PermissionManager) obj4;
                Intrinsics.checkNotNullParam(permissionManager, "this$0");
                Iterable iterable = (ArrayList) obj3;
                Lambda onGranted = (Lambda) obj2;
                // Only each item's name is passed to request, in a list presized by
                // CollectionsKt.sizeOrDefault.
                ArrayList list = new ArrayList<>(CollectionsKt.sizeOrDefault(iterable));
                for (PermissionItem item : (Iterable<PermissionItem>) iterable) {
                    list.add(item.name);
                }
                // On success the callback runs before the dialog is dismissed. On failure the
                // dialog stays open and a message is shown on the manager's context.
                if (permissionManager.request(list)) {
                    ((Function0) onGranted).invoke();
                    ((AlertDialog) obj).dismiss();
                } else {
                    ExecutorService executor = ExecutorHolder.executor;
                    DialogUtils.showMessage(permissionManager.context, 2131886892);
                }
                return;
        }
    }

    /**
     * General constructor: the int picks the branch, and the four objects fill primary through
     * quaternary in order.
     */
    public ClickHandler(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
        this.quaternary = obj4;
    }

    /**
     * Constructor used for the permission branch. It fixes kind to 5, which falls to the default
     * case, and stores the callback as a Lambda.
     */
    public ClickHandler(PermissionManager permissionManager, ArrayList arrayList, Function0 noArgFunction, AlertDialog alertDialog) {
        this.kind = 5;
        this.primary = permissionManager;
        this.secondary = arrayList;
        this.tertiary = (Lambda) noArgFunction;
        this.quaternary = alertDialog;
    }
}
