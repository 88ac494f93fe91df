package com.daldevan.master;

import androidx.lifecycle.Observer;

/** Kind 0: once the engine reports connected, the wizard hands over to the home screen. */
public final class ConnectionStateObserver implements Observer<Object> {
    public final ConnectionActivity activity;
    public final int kind;

    public ConnectionStateObserver(ConnectionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object connected) {
        if (Boolean.TRUE.equals(connected)) {
            activity.hideLoadingDialog();
            activity.navigateToPortal();
        }
    }
}
