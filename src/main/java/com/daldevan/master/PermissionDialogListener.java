/*
 * Handles the buttons of dialogs shown by PortalActivity, choosing the behaviour from the action
 * code given at construction. Action 0 posts ACTION_3 with a PortalActionLambda bound to the
 * activity. Action 1 starts a permission request through PermissionUtils with a StatsRecord
 * callback. Any other value creates a ".keepalive" entry under the ConfigStore base directory,
 * posts ACTION_5 with ACTION_6 and shows a long toast.
 */
package com.daldevan.master;

import android.content.DialogInterface;
import android.widget.Toast;

import com.daldevan.base.utils.ConfigStore;
import com.lzf.easyfloat.permission.PermissionUtils;

import events.EventDispatcher;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final PortalActivity activity;
    public final int action;

    public PermissionDialogListener(PortalActivity portalActivity, int i) {
        action = i;
        activity = portalActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            // The activity is checked for null before it is captured in the posted lambda.
            case 0:
                int i2 = PortalActivity.defaultFlags;
                PortalActivity portalActivity = activity;
                Intrinsics.checkParameterNotNull(portalActivity, "this$0");
                EventDispatcher.post(ActionCallback.ACTION_3, new PortalActionLambda(portalActivity, 0));
                return;
            // The result of the permission request arrives later through the StatsRecord callback,
            // not here.
            case 1:
                int i3 = PortalActivity.defaultFlags;
                PermissionUtils.requestPermission(activity, new StatsRecord(activity, 0));
                return;
            default:
                int i5 = PortalActivity.defaultFlags;
                KeymapFileStore.getInstance().getClass();
                // ConfigStore.ensureExists is used so that a repeated click finds the entry
                // already present. The event is posted after this call.
                ConfigStore.ensureExists(ConfigStore.getBaseDir().resolve(".keepalive"));
                EventDispatcher.post(ActionCallback.ACTION_5, ActionCallback.ACTION_6);
                Toast.makeText(activity, 2131886347, Toast.LENGTH_LONG).show();
                return;
        }
    }
}
