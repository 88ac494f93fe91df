package bridge;

import app.activation.ActivationController;
import app.activation.ActivationEndpoint;
import app.activation.ActivationError;
import app.activation.ActivationPhase;
import app.activation.ActivationSession;
import app.activation.DiscoveryListener;
import app.activation.EndpointType;
import kotlin.collections.EmptyList;
import logging.Logger2;

/**
 * Hands discovery failures and lost endpoints of one session to the controller. AdbDiscovery
 * applies found endpoints itself through {@link #controller} and {@link #sessionId}.
 */
public final class ListenerBridge implements DiscoveryListener {
    public final ActivationController controller;
    public final long sessionId;

    public ListenerBridge(ActivationController controller, long sessionId) {
        this.controller = controller;
        this.sessionId = sessionId;
    }

    /** Discovery that cannot run fails a session still waiting for the system. */
    @Override
    public void discoveryFailed(EndpointType type, ActivationError error, String detail) {
        Logger2.warn("activation discovery failed type=" + type + " code=" + error + " " + detail);
        synchronized (controller.lock) {
            ActivationSession session = controller.session;
            if (session == null || session.id != sessionId || controller.state.phase != ActivationPhase.WaitingSystem) {
                return;
            }
            controller.failWithResult(session, error, EmptyList.INSTANCE, null);
        }
    }

    /** A lost pairing endpoint sends AwaitingCode back to WaitingSystem. */
    @Override
    public void endpointLost(EndpointType type, long generation) {
        synchronized (controller.lock) {
            ActivationSession session = controller.session;
            if (session == null || session.id != sessionId || controller.state.phase.terminal) return;
            if (type == EndpointType.PAIRING) {
                ActivationEndpoint pairing = session.primaryEndpoint;
                if (pairing == null || pairing.generation != generation) return;
                session.primaryEndpoint = null;
                if (controller.state.phase == ActivationPhase.AwaitingCode) {
                    ActivationController.transitionWithDefaults(controller, session, ActivationPhase.WaitingSystem,
                            "pairing endpoint lost", 0L, null, null, null, null, 248);
                    return;
                }
            } else {
                ActivationEndpoint connect = session.retryEndpoint;
                if (connect == null || connect.generation != generation) return;
                session.retryEndpoint = null;
            }
            controller.notifyUpdated(session);
        }
    }
}
