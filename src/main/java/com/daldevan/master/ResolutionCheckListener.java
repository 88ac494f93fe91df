/*
 * Relays a check change on one resolution row to the activity's selectResolution with that row's
 * position. Only transitions to checked count, and only while the activity's isUpdating flag is
 * false.
 */
package com.daldevan.master;

import android.widget.CompoundButton;

public final class ResolutionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ResolutionSettingsActivity activity;
    /**
     * Row position as given by the creator; it is passed unchanged to selectResolution.
     */
    public final int position;

    public ResolutionCheckListener(ResolutionSettingsActivity activity2, int position2) {
        this.activity = activity2;
        this.position = position2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        ResolutionSettingsActivity activity2 = this.activity;
        // Ignore check changes made while the activity is updating the list
        if (!activity2.isUpdating && checked) {
            activity2.selectResolution(this.position);
        }
    }
}
