/*
 * Confirm button of the share dialog (dialog_use_mapping) that a member gets for one of their
 * cloud mapping files: the checked option decides whether one share code is made, or (option_3,
 * offered to beta members only) a batch of share codes for testers. The answer reaches the
 * owner's AppActionViewModel (shareCodeResult or shareCodesResult); the dialog closes.
 */
package com.daldevan.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.account.AppActionViewModel;

import com.daldevan.master.models.data.MappingConfigResponse;

public final class CloudStrategyClickListener implements View.OnClickListener {
    public final RadioGroup group;
    public final Activity owner;
    public final MappingConfigResponse config;
    public final AlertDialog dialog;
    /** 0 from the app detail screen, 1 from the cloud files screen; both share the same way. */
    public final int mode;

    public CloudStrategyClickListener(RadioGroup group, Activity owner, MappingConfigResponse config, AlertDialog dialog, int mode) {
        this.group = group;
        this.owner = owner;
        this.config = config;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        AppActionViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) owner).get(AppActionViewModel.class);
        // The batch option is test_user in the app detail screen's dialog, option_3 in the cloud files screen's.
        if (group.getCheckedRadioButtonId() == (mode == 0 ? R.id.test_user : R.id.option_3)) {
            viewModel.generateShareCodes(owner, config.getId());
        } else {
            viewModel.generateShareCode(owner, config.getId());
        }
        dialog.dismiss();
    }
}
