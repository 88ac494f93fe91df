/*
 * Deletes the resolution at a fixed position once the user confirms, keeping the stored list and
 * the stored current index in step. The list is read fresh from ResolutionSettings rather than taken
 * from the activity. After saving, the activity's resolutions and selectedIndex are reloaded from
 * prefs before refreshList.
 */
package com.daldevan.master;

import android.content.DialogInterface;
import android.widget.Toast;

import com.daldevan.master.models.data.Resolution;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;
import app.account.ResolutionSettings;

public final class ResolutionDeleteListener implements DialogInterface.OnClickListener {
    public final int position;

    public ResolutionDeleteListener(ResolutionSettingsActivity resolutionSettingsActivity, int position) {
        this.activity = resolutionSettingsActivity;
        this.position = position;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        ResolutionSettingsActivity resolutionSettingsActivity = this.activity;
        Intrinsics.checkNotNullParameter(resolutionSettingsActivity, "this$0");
        ArrayList list = new ArrayList((Collection) ResolutionSettings.loadResolutions(resolutionSettingsActivity));
        int position = this.position;
        // Refuses an index outside the stored list, or the resolution that isCurrentResolution
        // reports as current. In either case it shows the cannot-delete toast and changes nothing.
        if (position < 0 || position >= list.size() || ResolutionSettings.matchesDefaultResolution((Resolution) list.get(position), position, resolutionSettingsActivity)) {
            Toast.makeText(resolutionSettingsActivity, resolutionSettingsActivity.getString(R.string.cannot_delete_resolution), Toast.LENGTH_SHORT).show();
            return;
        }
        list.remove(position);
        ResolutionSettings.saveResolutions(resolutionSettingsActivity, list);
        int currentResolutionIndex = ResolutionSettings.getCurrentIndex(resolutionSettingsActivity);
        // Keeps the current index pointing at the same entry after the removal: with current 3 and
        // position 1, the entry that was at 3 is now at 2. A current index equal to position is
        // set to 1, and one below position is left as it is.
        if (currentResolutionIndex == position) {
            ResolutionSettings.setCurrentIndex(resolutionSettingsActivity, 1);
        } else if (currentResolutionIndex > position) {
            ResolutionSettings.setCurrentIndex(resolutionSettingsActivity, currentResolutionIndex - 1);
        }
        resolutionSettingsActivity.resolutions = ResolutionSettings.loadResolutions(resolutionSettingsActivity);
        resolutionSettingsActivity.selectedIndex = ResolutionSettings.getCurrentIndex(resolutionSettingsActivity);
        resolutionSettingsActivity.populateResolutions();
        Toast.makeText(resolutionSettingsActivity, resolutionSettingsActivity.getString(R.string.apk_deleted), Toast.LENGTH_SHORT).show();
    }

    public final ResolutionSettingsActivity activity;

}
