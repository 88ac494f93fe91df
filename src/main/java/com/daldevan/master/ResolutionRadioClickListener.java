/*
 * Handles a click on a resolution row's radio button. The first click only checks the button. A
 * click on an already checked button calls selectResolution for the row's position, unless the
 * activity is mid-update.
 */
package com.daldevan.master;

import android.view.View;
import android.widget.RadioButton;

public final class ResolutionRadioClickListener implements View.OnClickListener {
    public final int type;
    public final RadioButton radioButton;
    public final ResolutionSettingsActivity activity;
    public final int position;

    public ResolutionRadioClickListener(RadioButton radioButton2, ResolutionSettingsActivity resolutionSettingsActivity, int position2, int type2) {
        this.type = type2;
        this.radioButton = radioButton2;
        this.activity = resolutionSettingsActivity;
        this.position = position2;
    }

    @Override
    public final void onClick(View view) {
        int position2 = this.position;
        ResolutionSettingsActivity resolutionSettingsActivity = this.activity;
        RadioButton radioButton2 = this.radioButton;
        // Both branches run the same code, so the type value passed in does not change behaviour.
        switch (this.type) {
            case 0:
                // When the button was unchecked this only changes its state; any selection then
                // depends on whoever listens for that check change, such as
                // ResolutionCheckListener.
                if (!radioButton2.isChecked()) {
                    radioButton2.setChecked(true);
                } else if (!resolutionSettingsActivity.suppressListener) {
                    resolutionSettingsActivity.selectResolution(position2);
                }
                return;
            default:
                if (!radioButton2.isChecked()) {
                    radioButton2.setChecked(true);
                } else if (!resolutionSettingsActivity.suppressListener) {
                    resolutionSettingsActivity.selectResolution(position2);
                }
                return;
        }
    }
}
