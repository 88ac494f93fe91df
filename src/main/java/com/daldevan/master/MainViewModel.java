package com.daldevan.master;

import android.app.Application;

import androidx.lifecycle.E_2;
import androidx.lifecycle.a_2;

import app.activation.ActivationController;
import app.activation.ActivationState;
import app.activation.AppComponentProvider;
import app.callbacks.LambdaHandler;
import app.ui.CallbackHandler;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the activation controller and registers a handler with it for the lifetime of this model.
 */
public final class MainViewModel extends a_2 {
    public final E_2 liveData;
    public final CallbackHandler lazyHandle;
    public final ActivationController repository;

    public MainViewModel(Application application) {
        super();
        Intrinsics.checkNotNullParameter(application, "application");
        this.repository = AppComponentProvider.getComponent(application);
        this.liveData = new E_2();
        this.lazyHandle = this.repository.register(new LambdaHandler(this, 5));
    }

    @Override // androidx.lifecycle.a_2
    public final void b() {
        // Undoes the registration made in the constructor.
        this.lazyHandle.removeOperation();
    }

    /**
     * Resets the activation state to EMPTY only if sessionId is still the current session and its
     * phase is active. A stale or finished session is left alone.
     */
    public final void cancelIfCurrent(long sessionId) {
        ActivationController activationController = this.repository;
        // The check and the reset happen under the controller's lock, so no other holder of that
        // lock can change the state in between.
        synchronized (activationController.lock) {
            ActivationState state = activationController.state;
            if (state.sessionId == sessionId && state.phase.active) {
                activationController.setState(ActivationState.EMPTY);
            }
        }
    }
}
