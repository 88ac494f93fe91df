/*
 * Click handler for a resolution row that makes sure its radio button is checked and tells
 * ResolutionSettingsActivity which index was chosen. Both kind branches run exactly the same
 * steps.
 */
package com.daldevan.master;

import android.view.View;
import android.widget.RadioButton;

public final class RadioButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final RadioButton radioButton;
    public final ResolutionSettingsActivity activity;
    /**
     * Index passed to selectIndex when the click is accepted.
     */
    public final int position;

    public RadioButtonClickListener(RadioButton radioButton, ResolutionSettingsActivity resolutionSettingsActivity, int i, int i2) {
        this.kind = i2;
        this.radioButton = radioButton;
        this.activity = resolutionSettingsActivity;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RadioButton radioButton = this.radioButton;
        ResolutionSettingsActivity resolutionSettingsActivity = this.activity;
        int i = this.position;
        switch (this.kind) {
            case 0:
                int i2 = ResolutionSettingsActivity.INITIAL_INDEX;
                U5.j_2.e(resolutionSettingsActivity, "this$0");
                // A click on an unchecked button only checks it and returns; selectIndex runs only
                // when the button is already checked.
                if (!radioButton.isChecked()) {
                    radioButton.setChecked(true);
                    return;
                } else {
                    // While the activity has updatingChecks set, an accepted click is dropped
                    // without selecting anything.
                    if (resolutionSettingsActivity.updatingChecks) {
                        return;
                    }
                    resolutionSettingsActivity.selectIndex(i);
                    return;
                }
            default:
                U5.j_2.e(resolutionSettingsActivity, "this$0");
                if (!radioButton.isChecked()) {
                    radioButton.setChecked(true);
                    return;
                } else {
                    if (resolutionSettingsActivity.updatingChecks) {
                        return;
                    }
                    resolutionSettingsActivity.selectIndex(i);
                    return;
                }
        }
    }
}
