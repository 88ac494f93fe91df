/*
 * Click handler for EditMappingAppsActivity that picks one of two actions by kind: 0 opens the
 * system app-details screen for this package, and any other value hides the permission hint for
 * good.
 */
package com.daldevan.master;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

public final class EditMappingClickListener implements View.OnClickListener {
    public final int kind;
    public final EditMappingAppsActivity activity;

    public EditMappingClickListener(EditMappingAppsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditMappingAppsActivity activity = this.activity;
        switch (kind) {
            case 0: {
                // Open this app's system settings page
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package URI tells the system which app's settings page to open.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                break;
            }
            default: {
                // Storing false in the AppPreferences file keeps the choice across launches; the
                // layout is also hidden at once instead of waiting for the screen to reload.
                SharedPreferences.Editor editor = activity.getSharedPreferences("AppPreferences", 0).edit();
                editor.putBoolean("showNoAppsNotification", false);
                editor.apply();
                ((LinearLayout) activity.findViewById(R.id.permissionLayout)).setVisibility(View.GONE);
                break;
            }
        }
    }
}
