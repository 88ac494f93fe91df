/*
 * Click handler that stores a true flag under the key held in model.text, then redraws the
 * activation flow at the step the activity now reports.
 */
package com.daldevan.master;

import android.view.View;

import app.entitlement.ItemViews;

public final class ConfirmActivationListener implements View.OnClickListener {
    public final ConnectionActivity activity;
    public final ItemViews model;

    public ConfirmActivationListener(ConnectionActivity activity, ItemViews model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        ConnectionActivity activity = this.activity;
        activity.editor.putBoolean(model.text, true);
        activity.editor.apply();
        // apply updates the in-memory preferences before returning, so currentStep is read after
        // the flag is in place.
        activity.showStep(activity.currentStep());
    }
}
