/*
 * Handles one click by running one of six behaviours, picked by the action code given at
 * construction, with up to four untyped payloads cast back to what that branch needs. Actions 0
 * and 1 read a radio group's checked id, act on the selected mapping config's id through the host
 * activity's ResolutionViewModel, then dismiss the dialog. Action 2 checks two matching text
 * inputs and starts a user load, action 3 opens app detail settings and marks a badge tag seen,
 * and action 4 switches a rotation state between label and editor. Any other code checks
 * permissions before running a callback. Callers must pass payloads in the order and types the
 * chosen branch casts them to, or the cast throws ClassCastException.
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

import app.account.LoadUserCoroutine;
import app.account.MembershipViewModel;
import app.account.ResolutionChangeJob;
import app.account.ResolutionViewModel;
import app.sydara.AppDetailAdapter;
import app.sydara.AppViewHolder;
import app.core.PermissionItem;
import app.core.PermissionManager;
import app.core.SettingsLauncherState;
import app.core.SupportUtils;
import app.mapping.scene.KeyMappingAdapter;
import com.google.android.material.textfield.TextInputEditText;
import com.daldevan.base.mapping.key.RotationState;
import com.daldevan.base.model.AppValue;
import com.daldevan.master.models.data.MappingConfigResponse;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 to 4 have their own cases, and any other value, including the
     * 5 set by the permission constructor, goes to the default permission branch.
     */
    public final int action;
    /**
     * Payload slots with no fixed type; onClick reads first as obj4, second as obj3, third as obj2
     * and fourth as obj, so in case 0 first holds the RadioGroup and fourth the AlertDialog.
     */
    public final Object first;
    public final Object fourth;
    public final Object second;
    public final Object third;

    /**
     * The generic form used by actions 0 to 4: the payloads are stored in argument order and the
     * int picks the branch, so each caller must match that branch's casts.
     */
    public DialogClickListener(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.action = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    /**
     * Copies the slots to locals and switches on action; each branch returns by itself, and a
     * branch that finds a needed Kotlin lateinit property still null throws
     * UninitializedPropertyAccessException instead of going on.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Object obj = this.fourth;
        Object obj2 = this.third;
        Object obj3 = this.second;
        Object obj4 = this.first;
        switch (this.action) {
            case 0:
                int i = AppDetailSettingsActivity.INITIAL_PAGE;
                RadioGroup radioGroup = (RadioGroup) obj4;
                AppDetailSettingsActivity activity = (AppDetailSettingsActivity) obj3;
                MappingConfigResponse mappingConfigResponse = (MappingConfigResponse) obj2;
                AlertDialog dialog = (AlertDialog) obj;
                // Runs before the radio group is read, so a null config throws before any view
                // model call and the dialog stays open.
                Intrinsics.checkNotNullParameter(mappingConfigResponse, "$mappingConfigResponse");
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                // Only three checked ids are handled; any other, including the -1 that RadioGroup
                // returns when nothing is checked, starts nothing, but the dialog is still
                // dismissed below.
                if (checkedRadioButtonId == 2131297100) {
                    ResolutionViewModel resolutionViewModel = activity.mappingViewModel;
                    if (resolutionViewModel != null) {
                        // The first two radio ids differ only in this boolean, false here and true
                        // in the next branch.
                        resolutionViewModel.startResolutionChange(activity, false, mappingConfigResponse.getId());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mappingViewModel");
                        throw null;
                    }
                } else if (checkedRadioButtonId == 2131297002) {
                    ResolutionViewModel resolutionViewModel2 = activity.mappingViewModel;
                    if (resolutionViewModel2 != null) {
                        resolutionViewModel2.startResolutionChange(activity, true, mappingConfigResponse.getId());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mappingViewModel");
                        throw null;
                    }
                } else if (checkedRadioButtonId == 2131297003) {
                    ResolutionViewModel resolutionViewModel3 = activity.mappingViewModel;
                    if (resolutionViewModel3 != null) {
                        int id = mappingConfigResponse.getId();
                        // The third option does not call startResolutionChange; it builds a
                        // ResolutionChangeJob from the view model, activity and config id and
                        // passes it to b6.v_2.k with the view model's S.f value.
                        b6.v_2.k(androidx.lifecycle.S.f(resolutionViewModel3), null, new ResolutionChangeJob(resolutionViewModel3, activity, id, null), 3);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mappingViewModel");
                        throw null;
                    }
                }
                // Reached after every branch that did not throw, so a selection that matches no id
                // simply closes the dialog.
                dialog.dismiss();
                return;
            // Same three radio ids and the same three outcomes as case 0, but for
            // CloudMappingFilesActivity.
            case 1:
                RadioGroup radioGroup2 = (RadioGroup) obj4;
                CloudMappingFilesActivity activity2 = (CloudMappingFilesActivity) obj3;
                MappingConfigResponse mappingConfigResponse2 = (MappingConfigResponse) obj2;
                AlertDialog dialog2 = (AlertDialog) obj;
                Intrinsics.checkNotNullParameter(mappingConfigResponse2, "$mappingConfigResponse");
                int checkedRadioButtonId2 = radioGroup2.getCheckedRadioButtonId();
                if (checkedRadioButtonId2 == 2131297100) {
                    ResolutionViewModel resolutionViewModel4 = activity2.mappingViewModel;
                    if (resolutionViewModel4 != null) {
                        resolutionViewModel4.startResolutionChange(activity2, false, mappingConfigResponse2.getId());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mappingViewModel");
                        throw null;
                    }
                } else if (checkedRadioButtonId2 == 2131297002) {
                    ResolutionViewModel resolutionViewModel5 = activity2.mappingViewModel;
                    if (resolutionViewModel5 != null) {
                        resolutionViewModel5.startResolutionChange(activity2, true, mappingConfigResponse2.getId());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mappingViewModel");
                        throw null;
                    }
                } else if (checkedRadioButtonId2 == 2131297003) {
                    ResolutionViewModel resolutionViewModel6 = activity2.mappingViewModel;
                    if (resolutionViewModel6 != null) {
                        int id2 = mappingConfigResponse2.getId();
                        b6.v_2.k(androidx.lifecycle.S.f(resolutionViewModel6), null, new ResolutionChangeJob(resolutionViewModel6, activity2, id2, null), 3);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mappingViewModel");
                        throw null;
                    }
                }
                dialog2.dismiss();
                return;
            case 2:
                int i3 = UserInfoActivity.defaultValue;
                TextInputEditText textInputEditText = (TextInputEditText) obj4;
                TextInputEditText textInputEditText2 = (TextInputEditText) obj3;
                Button confirmButton = (Button) obj2;
                UserInfoActivity this$0 = (UserInfoActivity) obj;
                String valueOf = String.valueOf(textInputEditText.getText());
                String valueOf2 = String.valueOf(textInputEditText2.getText());
                // Both fields must be non-empty; if either is empty the last toast is shown and
                // nothing is started.
                if (valueOf.length() > 0 && valueOf2.length() > 0) {
                    // Exact, case-sensitive comparison; a mismatch shows the other toast and
                    // leaves the button enabled.
                    if (valueOf.equals(valueOf2)) {
                        // The button is disabled before the job is handed off, and nothing in this
                        // method turns it back on.
                        confirmButton.setEnabled(false);
                        MembershipViewModel membershipViewModel = this$0.apiViewModel;
                        if (membershipViewModel != null) {
                            // Only the first text goes to LoadUserCoroutine, since both are equal
                            // at this point.
                            b6.v_2.k(androidx.lifecycle.S.f(membershipViewModel), null, new LoadUserCoroutine(membershipViewModel, this$0, valueOf, null), 3);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                            throw null;
                        }
                    }
                    Toast.makeText(this$0, 2131886862, Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(this$0, 2131886445, Toast.LENGTH_LONG).show();
                return;
            case 3:
                AppViewHolder this$02 = (AppViewHolder) obj4;
                AppValue app = (AppValue) obj3;
                AppDetailAdapter this$1 = (AppDetailAdapter) obj2;
                String tag = (String) obj;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(app, "$app");
                Intrinsics.checkNotNullParameter(this$1, "this$1");
                Intrinsics.checkNotNullParameter(tag, "$tag");
                // The intent is built and started with the row's item view context, so no activity
                // reference is needed in the adapter.
                Intent intent = new Intent(this$02.itemView.getContext(), AppDetailSettingsActivity.class);
                intent.putExtra("app_package", app.packageName);
                this$02.itemView.getContext().startActivity(intent);
                // The tag is marked seen only after startActivity returns; if starting the
                // activity throws, the badge stays unseen.
                this$1.badgeSource.markSeen(tag);
                return;
            case 4:
                // The slot order differs from the other cases: the label is first, the adapter
                // second, the state third and the editor fourth.
                KeyMappingAdapter this$03 = (KeyMappingAdapter) obj3;
                RotationState state = (RotationState) obj2;
                TextView nameText = (TextView) obj4;
                EditText nameEdit = (EditText) obj;
                // The click toggles between the name label and the edit box.
                if (nameText.getVisibility() == View.VISIBLE) {
                    // Entering edit mode stores the state with its current name in expandedStates,
                    // and the entry is removed again when editing is committed below.
                    this$03.expandedStates.put(state, state.stateName);
                    nameText.setVisibility(View.GONE);
                    nameEdit.setVisibility(View.VISIBLE);
                    nameEdit.setText(state.stateName);
                    nameEdit.requestFocus();
                    // Puts the cursor at the end of the prefilled name.
                    nameEdit.setSelection(nameEdit.getText().length());
                    return;
                }
                // The edited text is saved with no trim or empty check, so a blank name is kept as
                // typed.
                state.stateName = nameEdit.getText().toString();
                this$03.expandedStates.remove(state);
                nameText.setText(state.stateName);
                nameText.setVisibility(View.VISIBLE);
                nameEdit.setVisibility(View.GONE);
                ArrayList<RotationState> rotationStates = this$03.rotationStates;
                // The callback gets the adapter's whole rotationStates list after every commit,
                // not only the state that changed.
                this$03.callback.invoke(rotationStates);
                return;
            default:
                PermissionManager this$04 = (PermissionManager) obj4;
                ArrayList<PermissionItem> requiredPermissions = (ArrayList) obj3;
                Function0 onAllGranted = (Function0) obj2;
                AlertDialog dialog3 = (AlertDialog) obj;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                // Builds the list of permission names, in the order of the required items, that
                // areAllGranted checks.
                ArrayList arrayList = new ArrayList(H5.k_2.y(requiredPermissions));
                for (PermissionItem item : requiredPermissions) {
                    arrayList.add(item.name);
                }
                // Only when every permission is granted does the callback run and the dialog
                // close; otherwise the dialog stays open with a toast, so the user can tap again.
                if (this$04.areAllGranted(arrayList)) {
                    onAllGranted.invoke();
                    dialog3.dismiss();
                    return;
                }
                ExecutorService executor = SettingsLauncherState.EXECUTOR;
                SupportUtils.showToastRes(this$04.activity, 2131886892);
                return;
        }
    }

    /**
     * Fixes action to 5, which onClick handles in its default branch, and stores manager, list,
     * callback and dialog in the slots that branch casts.
     */
    public DialogClickListener(PermissionManager permissionManager, ArrayList requiredPermissions, Function0 onAllGranted, AlertDialog dialog) {
        this.action = 5;
        this.first = permissionManager;
        this.second = requiredPermissions;
        this.third = onAllGranted;
        this.fourth = dialog;
    }
}
