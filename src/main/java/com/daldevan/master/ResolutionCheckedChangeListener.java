/*
 * Passes a radio button becoming checked on to ResolutionSettingsActivity.selectResolution with
 * this row's position. Unchecking, and any change made while the activity's suppressListener flag
 * is set, is ignored.
 */
package com.daldevan.master;

import android.widget.CompoundButton;

public final class ResolutionCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int position;
    public final ResolutionSettingsActivity activity;

    public ResolutionCheckedChangeListener(ResolutionSettingsActivity resolutionSettingsActivity, int i) {
        this.activity = resolutionSettingsActivity;
        this.position = i;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ResolutionSettingsActivity activity = this.activity;
        // Both conditions are needed: z filters out the unchecking half of a switch, and
        // suppressListener lets the activity change check states without calling selectResolution.
        if (!activity.suppressListener && z) {
            activity.selectResolution(position);
        }
    }
}
