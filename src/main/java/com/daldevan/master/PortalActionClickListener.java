/*
 * Dialog button listener for PortalActivity with three modes. Mode 0 posts
 * CompletionCallback.startRequest to StatusRepository with a DispatchCallback. Mode 1 requests a
 * permission through PermissionUtils, with PaymentResult mode 0 receiving the outcome. Any other
 * mode deletes the ".keepalive" file in the data directory, posts stopRequest with the no-op
 * callback, and shows a long toast.
 */
package com.daldevan.master;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lzf.easyfloat.permission.PermissionUtils;

import com.daldevan.base.utils.FileHelper;

import status.StatusRepository;

public final class PortalActionClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public final PortalActivity activity;

    public PortalActionClickListener(PortalActivity portalActivity, int i10) {
        this.mode = i10;
        this.activity = portalActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i10) {
        PortalActivity portalActivity = this.activity;
        switch (this.mode) {
            case 0: {
                U5.j_2.e(portalActivity, "this$0");
                StatusRepository.post(CompletionCallback.startRequest, new DispatchCallback(portalActivity, 0));
                return;
            }
            case 1: {
                PermissionUtils.requestPermission(portalActivity, new PaymentResult(portalActivity, 0));
                return;
            }
            default: {
                CoreRuntime.getInstance().getClass();
                // The keepalive file is deleted before stopRequest is posted, so by the time the
                // stop is handled the file is already gone.
                FileHelper.delete(FileHelper.getDataDir().resolve(".keepalive"));
                StatusRepository.post(CompletionCallback.stopRequest, CompletionCallback.noOp);
                Toast.makeText(portalActivity, 2131886347, Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
