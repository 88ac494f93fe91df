package app.activation;

import com.daldevan.master.activation.WirelessActivationService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Kind 1: the cleanup of an ended session is done; the service may skip its own cleanup. */
public final class ResultCallback implements Function1<Object, Unit> {
    public final int kind;
    public final long sessionId;
    public final WirelessActivationService service;

    public ResultCallback(int kind, long sessionId, WirelessActivationService service) {
        this.kind = kind;
        this.sessionId = sessionId;
        this.service = service;
    }

    @Override
    public Unit invoke(Object released) {
        service.cleanupDone = true;
        return Unit.INSTANCE;
    }
}
