/*
 * Dialog dismiss listener that clears whatever its target held for the dismissed dialog, with kind
 * choosing the target and the field. Kind 0 clears a HybridModeTestActivity's pendingDialog, kind
 * 1 its exitDialog, and any other kind releases a PermissionManager's adapter, dialog, pending
 * permissions and callback. target is cast to the class its kind expects, so a mismatched pair
 * throws ClassCastException.
 */
package com.daldevan.master;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.launch.PermissionAdapter;
import app.launch.PermissionManager;
import kotlin.jvm.internal.Intrinsics;

public final class DismissCleanupListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissCleanupListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                int marker = HybridModeTestActivity.STEP_START;
                HybridModeTestActivity hybridModeTestActivity = (HybridModeTestActivity) obj;
                Intrinsics.checkNotNullParameter(hybridModeTestActivity, "this$0");
                hybridModeTestActivity.pendingDialog = null;
                break;
            }
            case 1: {
                int marker = HybridModeTestActivity.STEP_START;
                HybridModeTestActivity hybridModeTestActivity2 = (HybridModeTestActivity) obj;
                Intrinsics.checkNotNullParameter(hybridModeTestActivity2, "this$0");
                hybridModeTestActivity2.exitDialog = null;
                break;
            }
            default: {
                PermissionManager permissionManager = (PermissionManager) obj;
                Intrinsics.checkNotNullParameter(permissionManager, "this$0");
                PermissionAdapter adapterHolder = permissionManager.adapter;
                // The adapter may already be gone. When it is present, notifyItemRangeChanged is called
                // once for every index from 0 to the item count minus 1 before the adapter is
                // dropped.
                if (adapterHolder != null) {
                    int size = adapterHolder.items.size();
                    for (int index = 0; index < size; index++) {
                        adapterHolder.notifyItemRangeChanged(index, 1);
                    }
                }
                // Clearing all four references means nothing from the dismissed dialog, including
                // the callback, stays reachable through the manager.
                permissionManager.adapter = null;
                permissionManager.dialog = null;
                permissionManager.pendingPermissions = null;
                permissionManager.callback = null;
                break;
            }
        }
    }
}
