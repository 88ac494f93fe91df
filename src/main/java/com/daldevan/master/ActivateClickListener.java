/*
 * Click handler for a row: it stores true under the row's label text in the activity's preferences
 * editor, applies the change, then has the activity show whichever step resolveCurrentStep now
 * returns.
 */
package com.daldevan.master;

import android.view.View;

import app.account.RowViewHolder;

public final class ActivateClickListener implements View.OnClickListener {
    public final ConnectionActivity activity;
    public final RowViewHolder item;

    public ActivateClickListener(ConnectionActivity activity, RowViewHolder rowViewHolder) {
        this.activity = activity;
        this.item = rowViewHolder;
    }

    @Override
    public final void onClick(View view) {
        this.activity.prefsEditor.putBoolean(this.item.labelText, true);
        this.activity.prefsEditor.apply();
        this.activity.showStep(this.activity.resolveCurrentStep());
    }
}
