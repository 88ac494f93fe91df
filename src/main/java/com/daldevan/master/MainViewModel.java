/*
 * Exposes ActivationController snapshots to the UI as LiveData for the view model's lifetime, and
 * lets the UI end an activation session.
 */
package com.daldevan.master;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.activation.ActivationController;
import app.activation.ActivationState;
import app.activation.AppComponentProvider;
import app.activation.CallbackHandler;
import kotlin.jvm.internal.Intrinsics;

public final class MainViewModel extends AndroidViewModel {
    public final MutableLiveData liveData;
    public final CallbackHandler lazyHandle;
    public final ActivationController repository;

    public MainViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.repository = AppComponentProvider.getComponent(application);
        this.liveData = new MutableLiveData();
        // postValue may be called from any thread and delivers to observers on the main thread, so
        // the controller can call back from a background thread.
        this.lazyHandle = this.repository.register(snapshot -> {
            liveData.postValue(snapshot);
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    public final void onCleared() {
        this.lazyHandle.removeOperation();
    }

    public final void cancelIfCurrent(long sessionId) {
        ActivationController activationController = this.repository;
        synchronized (activationController.lock) {
            ActivationState state = activationController.state;
            // The check runs under the controller's lock, so the state cannot change between the
            // test and the reset. A stale sessionId, such as 4 while session 5 runs, or an
            // inactive phase leaves the state as it is.
            if (state.sessionId == sessionId && state.phase.active) {
                activationController.setState(ActivationState.EMPTY);
            }
        }
    }
}
