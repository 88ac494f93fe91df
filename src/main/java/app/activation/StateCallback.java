package app.activation;

import com.daldevan.master.activation.WirelessActivationService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 takes each state of the controller for the notification service (any thread); kind 1 is
 * the service's watchdog when a session outlives its deadline.
 */
public final class StateCallback implements Function1<Object, Unit>, Runnable {
    public final WirelessActivationService service;
    public final int kind;

    public StateCallback(WirelessActivationService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object value) {
        ActivationState state = (ActivationState) value;
        if (state.sessionId == 0L || state.sessionId != service.sessionId) return Unit.INSTANCE;
        service.session = state;
        // A probe keeps the last explicit phase on screen.
        if (state.phase != ActivationPhase.ProbingConnection) service.phase = state.phase;
        service.mainHandler.post(() -> service.refreshNotification("state", false));
        return Unit.INSTANCE;
    }

    @Override
    public void run() {
        service.stopSession("session_deadline");
    }
}
