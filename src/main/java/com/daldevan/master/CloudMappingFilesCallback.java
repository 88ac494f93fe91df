/*
 * Callback for the cloud mapping files screen, with the branch chosen by type. Types 0 and 1 react
 * to a chosen MappingConfigResponse: 0 opens a strategy dialog for members, and 1 asks for
 * confirmation before MappingDialogListener acts. Types 2 to 4 and the default take a G5.h_2
 * result whose field a is either a value or a G5.g_2. A value is applied (a list page, one share
 * code, several share codes, or a reload after success), and any Throwable read from it is shown
 * as a toast. Every branch returns G5.l.a.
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

import adapters.CloudMappingFilesAdapter;
import app.launch.ToastHelper;
import viewmodels.MappingViewModel;
import viewmodels.MembershipManager;

public final class CloudMappingFilesCallback extends U5.k_2 implements T5.l {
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
        G5.l unit = G5.l.a;
        switch (this.type) {
            case 0: {
                MappingConfigResponse mappingConfigResponse = (MappingConfigResponse) obj;
                Activity owner = this.activity;
                // Non-members get only the membership notice; the dialog is built only when
                // hasMembership is true.
                if (!MembershipManager.hasMembership(owner)) {
                    ToastHelper.showMembershipRequired(owner);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner);
                    View dialogView = owner.getLayoutInflater().inflate(2131492953, null);
                    RadioGroup group = (RadioGroup) dialogView.findViewById(2131297255);
                    Button cancelButton = (Button) dialogView.findViewById(2131296445);
                    Button confirmButton = (Button) dialogView.findViewById(2131296494);
                    // The extra option is only offered to beta members
                    Membership membership = MembershipManager.getMembership(owner);
                    // A null membership hides the extra option, same as a non-beta one.
                    if (membership != null && membership.isBeta()) {
                        ((RadioButton) dialogView.findViewById(2131297003)).setVisibility(View.VISIBLE);
                    }
                    builder.setView(dialogView);
                    AlertDialog dialog = builder.create();
                    // CloudStrategyClickListener receives the radio group, so it can read the
                    // chosen option when confirm is pressed, and the dialog, so it can close it.
                    confirmButton.setOnClickListener(new CloudStrategyClickListener(group, owner, mappingConfigResponse, dialog, 1));
                    cancelButton.setOnClickListener(new DialogButtonClickListener(dialog, 2));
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
                ToastHelper.showConfirmDialog(cloudMappingFilesActivity, 2131886364, 2131886359, new MappingDialogListener(cloudMappingFilesActivity, 3, mappingConfigResponse2));
                return unit;
            }
            case 2: {
                G5.h_2 apiResult = (G5.h_2) obj;
                Object value = apiResult.a;
                // Data is applied only when the value is not a G5.g_2; the error check below runs
                // in either case.
                if (!(value instanceof G5.g_2)) {
                    MappingConfigListResponse response = (MappingConfigListResponse) value;
                    // totalCount holds the server's total, not the number loaded so far.
                    cloudMappingFilesActivity.totalCount = response.getCount();
                    // The activity's list and the adapter's items are both rebuilt from their
                    // current contents and this page's results, so the two stay in step page by
                    // page.
                    cloudMappingFilesActivity.mappingFiles = H5.i_2.K(cloudMappingFilesActivity.mappingFiles, (Iterable) response.getResults());
                    CloudMappingFilesAdapter adapter = cloudMappingFilesActivity.cloudMappingFilesAdapter;
                    List<MappingConfigResponse> results = response.getResults();
                    adapter.items = H5.i_2.K((Collection) adapter.items, (Iterable) results);
                    adapter.e();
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
                Throwable error = G5.h_2.a(value);
                if (error != null) {
                    Toast.makeText(cloudMappingFilesActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Cleared on success and on failure alike; otherwise no further page request could
                // start.
                cloudMappingFilesActivity.isLoading = false;
                return unit;
            }
            case 3: {
                G5.h_2 apiResult2 = (G5.h_2) obj;
                Object value = apiResult2.a;
                if (!(value instanceof G5.g_2)) {
                    // false marks a single code; the multi-code branch passes true.
                    cloudMappingFilesActivity.showShareCodes(((GenerateShareCodeResponse) value).getShareCode(), false);
                }
                Throwable error = G5.h_2.a(value);
                if (error != null) {
                    Toast.makeText(cloudMappingFilesActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                }
                return unit;
            }
            case 4: {
                G5.h_2 apiResult3 = (G5.h_2) obj;
                Object value = apiResult3.a;
                if (!(value instanceof G5.g_2)) {
                    // One share code per line
                    cloudMappingFilesActivity.showShareCodes(H5.i_2.H((Iterable) ((GenerateShareCodesResponse) value).getShareCodes(), "\n", null, 62), true);
                }
                // Failures are shown with the Throwable's own message as a long toast.
                Throwable error = G5.h_2.a(value);
                if (error != null) {
                    Toast.makeText(cloudMappingFilesActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                }
                return unit;
            }
            default: {
                G5.h_2 apiResult4 = (G5.h_2) obj;
                Object value = apiResult4.a;
                if (!(value instanceof G5.g_2)) {
                    // The success toast appears before the reload is requested.
                    ToastHelper.showToast(cloudMappingFilesActivity, 2131886362);
                    // Reload the list from the first page
                    cloudMappingFilesActivity.mappingFiles = new ArrayList<>();
                    // The reload asks for page 1 with 20 items, and the new results then come back
                    // through the type 2 branch.
                    MappingViewModel mappingViewModel = cloudMappingFilesActivity.mappingViewModel;
                    mappingViewModel.loadMappingFiles(cloudMappingFilesActivity, null, 1, 20, null);
                }
                Throwable error = G5.h_2.a(value);
                if (error != null) {
                    Toast.makeText(cloudMappingFilesActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                }
                return unit;
            }
        }
    }
}
