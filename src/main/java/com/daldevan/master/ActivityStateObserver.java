/*
 * Observer of the engine connection (K2ViewModel.store.dataOne, true while the engine is
 * connected) for a screen chosen by kind. Kind 2 is HybridModeTestActivity: the test needs the
 * engine (it switches hybrid-mode testing and file logging on there), so when the engine reports
 * disconnected the test screen is closed.
 */
package com.daldevan.master;

import androidx.lifecycle.Observer;

public final class ActivityStateObserver implements Observer<Object> {
    public final Object owner;
    public final int kind;

    public ActivityStateObserver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object connected) {
        if (kind == 2 && Boolean.FALSE.equals(connected)) {
            ((HybridModeTestActivity) owner).closeTest();
        }
    }
}
