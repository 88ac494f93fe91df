/*
 * Callback for the cloud mapping files screen, with the branch chosen by type. Types 0 and 1 react
 * to a chosen MappingConfigResponse: 0 opens a strategy dialog for members, and 1 asks for
 * confirmation before the file is deleted. Types 2 to 4 and the default take a kotlin.Result
 * (read through ApiResults). A value is applied (a list page, one share
 * code, several share codes, or a reload after success), and any Throwable read from it is shown
 * as a toast. Every branch returns Unit.
 */
package com.daldevan.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.daldevan.master.models.data.GenerateShareCodeResponse;
import com.daldevan.master.models.data.GenerateShareCodesResponse;
import com.daldevan.master.models.data.MappingConfigListResponse;
import com.daldevan.master.models.data.MappingConfigResponse;
import com.daldevan.master.models.data.Membership;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.account.AppActionViewModel;
import app.account.SessionStore;
import app.launch.ToastHelper;
import app.sydara.MappingFileAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CloudMappingFilesCallback extends Lambda implements Function1 {
    /**
     * 0 = strategy dialog, 1 = confirm dialog, 2 = list page loaded, 3 = one share code, 4 = many
     * share codes, other = operation finished and list reload.
     */
    public final int type;
    public final CloudMappingFilesActivity activity;

    public CloudMappingFilesCallback(CloudMappingFilesActivity cloudMappingFilesActivity, int type2) {
        super(1);
        this.type = type2;
        this.activity = cloudMappingFilesActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        CloudMappingFilesActivity cloudMappingFilesActivity = this.activity;
        Unit unit = Unit.INSTANCE;
        switch (this.type) {
            case 0: {
                MappingConfigResponse mappingConfigResponse = (MappingConfigResponse) obj;
                Activity owner = this.activity;
                // Non-members get only the membership notice; the dialog is built only when
                // hasMembership is true.
                if (!SessionStore.isVipActive(owner)) {
                    ToastHelper.showMembershipRequired(owner);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner);
                    View dialogView = owner.getLayoutInflater().inflate(2131492953, null);
                    RadioGroup group = (RadioGroup) dialogView.findViewById(2131297255);
                    Button cancelButton = (Button) dialogView.findViewById(2131296445);
                    Button confirmButton = (Button) dialogView.findViewById(2131296494);
                    // The extra option is only offered to beta members
                    Membership membership = SessionStore.getMembership(owner);
                    // A null membership hides the extra option, same as a non-beta one.
                    if (membership != null && membership.isBeta()) {
                        ((RadioButton) dialogView.findViewById(2131297003)).setVisibility(View.VISIBLE);
                    }
                    builder.setView(dialogView);
                    AlertDialog dialog = builder.create();
                    // CloudStrategyClickListener receives the radio group, so it can read the
                    // chosen option when confirm is pressed, and the dialog, so it can close it.
                    confirmButton.setOnClickListener(new CloudStrategyClickListener(group, owner, mappingConfigResponse, dialog, 1));
                    cancelButton.setOnClickListener(v -> dialog.dismiss());
                    // Listeners are attached before show, so both buttons work from the first
                    // frame.
                    dialog.show();
                }
                return unit;
            }
            case 1: {
                MappingConfigResponse mappingConfigResponse2 = (MappingConfigResponse) obj;
                // No action happens until the user confirms; MappingDialogListener in mode 3
                // receives the response to act on.
                ToastHelper.showConfirmDialog(cloudMappingFilesActivity, 2131886364, 2131886359, () -> { cloudMappingFilesActivity.mappingViewModel.deleteMappingFile(cloudMappingFilesActivity, mappingConfigResponse2.getId()); return Unit.INSTANCE; });
                return unit;
            }
            case 2: {
                Object value = ApiResults.value(obj);
                // Data is applied only on success; the error check below runs
                // in either case.
                if (ApiResults.isSuccess(obj)) {
                    MappingConfigListResponse response = (MappingConfigListResponse) value;
                    // currentPage holds the server's total, not the number loaded so far; the scroll
                    // listener asks for more only while fewer files are loaded.
                    cloudMappingFilesActivity.currentPage = response.getCount();
                    // The page is appended to the activity's list, which the adapter shows, so the two stay in step page by
                    // page.
                    cloudMappingFilesActivity.mappingFiles.addAll(response.getResults());
                    MappingFileAdapter adapter = cloudMappingFilesActivity.adapter;
                    List<MappingConfigResponse> results = response.getResults();
                    adapter.mappingFiles = cloudMappingFilesActivity.mappingFiles;
                    adapter.notifyDataSetChanged();
                    // The empty check uses the accumulated activity list, so a later empty page
                    // does not hide rows that are already loaded.
                    if (cloudMappingFilesActivity.mappingFiles.isEmpty()) {
                        cloudMappingFilesActivity.noCloudMappingFilesText.setVisibility(View.VISIBLE);
                        cloudMappingFilesActivity.cloudMappingFilesRecyclerView.setVisibility(View.GONE);
                        cloudMappingFilesActivity.noCloudMappingFilesText.setText(cloudMappingFilesActivity.getString(2131886804));
                    } else {
                        cloudMappingFilesActivity.noCloudMappingFilesText.setVisibility(View.GONE);
                        cloudMappingFilesActivity.cloudMappingFilesRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
                // The error check is separate from the success branch, so a failed load still
                // reaches the isLoading reset below.
                Throwable error = ApiResults.error(obj);
                if (error != null) {
                    Toast.makeText(cloudMappingFilesActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Cleared on success and on failure alike; otherwise no further page request could
                // start.
                cloudMappingFilesActivity.isLoading = false;
                return unit;
            }
            case 3: {
                Object value = ApiResults.value(obj);
                if (ApiResults.isSuccess(obj)) {
                    // false marks a single code; the multi-code branch passes true.
                    cloudMappingFilesActivity.showTextDialog(((GenerateShareCodeResponse) value).getShareCode(), false);
                }
                Throwable error = ApiResults.error(obj);
                if (error != null) {
                    Toast.makeText(cloudMappingFilesActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                }
                return unit;
            }
            case 4: {
                Object value = ApiResults.value(obj);
                if (ApiResults.isSuccess(obj)) {
                    // One share code per line
                    cloudMappingFilesActivity.showTextDialog(String.join("\n", ((GenerateShareCodesResponse) value).getShareCodes()), true);
                }
                // Failures are shown with the Throwable's own message as a long toast.
                Throwable error = ApiResults.error(obj);
                if (error != null) {
                    Toast.makeText(cloudMappingFilesActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                }
                return unit;
            }
            default: {
                Object value = ApiResults.value(obj);
                if (ApiResults.isSuccess(obj)) {
                    // The success toast appears before the reload is requested.
                    ToastHelper.showToast(cloudMappingFilesActivity, 2131886362);
                    // Reload the list from the first page
                    cloudMappingFilesActivity.mappingFiles = new ArrayList<>();
                    // The reload asks for page 1 with 20 items, and the new results then come back
                    // through the type 2 branch.
                    AppActionViewModel mappingViewModel = cloudMappingFilesActivity.mappingViewModel;
                    mappingViewModel.loadMappingFiles(cloudMappingFilesActivity, null, 1, 20, null);
                }
                Throwable error = ApiResults.error(obj);
                if (error != null) {
                    Toast.makeText(cloudMappingFilesActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                }
                return unit;
            }
        }
    }
}
