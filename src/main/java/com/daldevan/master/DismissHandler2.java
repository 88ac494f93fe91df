package com.daldevan.master;

import android.content.DialogInterface;

import app.sydara.ContentAdapter;
import app.core.PermissionManager;

import java.util.ArrayList;

/**
 * Clears the references a dismissed dialog leaves behind. Kinds 0 and 1 target
 * HybridModeTestActivity fields, and any other kind targets a PermissionManager.
 */
public final class DismissHandler2 implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object owner;

    public DismissHandler2(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onDismiss(DialogInterface it) {
        switch (this.kind) {
            case 0:
                int i = HybridModeTestActivity.initialStepIndex;
                HybridModeTestActivity hybridModeTestActivity = (HybridModeTestActivity) this.owner;
                hybridModeTestActivity.secondaryDialog = null;
                return;
            case 1:
                int i2 = HybridModeTestActivity.initialStepIndex;
                HybridModeTestActivity hybridModeTestActivity2 = (HybridModeTestActivity) this.owner;
                hybridModeTestActivity2.activeDialog = null;
                return;
            default:
                // The adapter is notified once per row before being dropped. Then all pending
                // permission state is nulled, so the manager keeps no callback from the dismissed
                // request.
                PermissionManager permissionManager = (PermissionManager) this.owner;
                ContentAdapter contentAdapter = permissionManager.adapter;
                if (contentAdapter != null) {
                    int size = ((ArrayList) contentAdapter.items).size();
                    for (int i3 = 0; i3 < size; i3++) {
                        contentAdapter.a.d(i3, 1);
                    }
                }
                permissionManager.adapter = null;
                permissionManager.permissionDialog = null;
                permissionManager.pendingPermissions = null;
                permissionManager.resultCallback = null;
                return;
        }
    }
}
