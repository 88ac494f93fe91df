package com.daldevan.master;

import androidx.lifecycle.Observer;

import app.activation.ActivationState;

/** Kind 0: each activation state is drawn by the wizard. */
public final class ActivationStateObserver implements Observer<Object> {
    public final ConnectionActivity activity;
    public final int kind;

    public ActivationStateObserver(ConnectionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object state) {
        activity.renderActivationState((ActivationState) state);
    }
}
