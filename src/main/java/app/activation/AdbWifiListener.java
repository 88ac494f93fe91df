/*
 * Reacts to ADB-over-Wi-Fi changes for one activation session. Mode 0 stores the new state and, on
 * the first switch to ENABLED while the session waits for the system or for a code, refreshes
 * discovery and then retries the connect to the retry endpoint if nothing is in flight. Any other
 * mode hands a boolean change to the controller. Mode 0 runs a locked check, an unlocked refresh,
 * then a second locked step that re-validates the session, which may have moved on meanwhile.
 */
package app.activation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import logging.Logger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Mode 0 reacts to ADB Wi-Fi state changes of a session; other modes forward a boolean change to the controller. */
public final class AdbWifiListener extends Lambda implements Function1 {
    public final int mode;
    public final ActivationController controller;
    public final ActivationSession session;

    public AdbWifiListener(ActivationController controller, ActivationSession session, int mode) {
        super(1);
        this.mode = mode;
        this.controller = controller;
        this.session = session;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                AdbWifiState state = (AdbWifiState) obj;
                Intrinsics.checkNotNullParameter(state, "state");
                ActivationController controller = this.controller;
                long j = this.session.id;
                ServiceDiscovery serviceDiscovery;
                synchronized (controller.lock) {
                    ActivationSession activationSession = controller.session;
                    // A replaced session or one in a terminal phase ignores the event; break
                    // leaves the switch, releasing the lock, and the call returns Unit.
                    if (activationSession == null || activationSession.id != j || controller.state.phase.terminal) {
                        break;
                    }
                    AdbWifiState previous = activationSession.adbWifiState;
                    activationSession.adbWifiState = state;
                    // Only a change into ENABLED from another state acts; repeated ENABLED reports
                    // and changes to any other state are just logged, after the new state is
                    // stored.
                    if (state != AdbWifiState.ENABLED || previous == AdbWifiState.ENABLED) {
                        String str = "activation session " + activationSession.id + " adbWifi " + previous + " -> " + state + "; no action in phase=" + controller.state.phase;
                        Intrinsics.checkNotNullParameter(str, "message");
                        Logger.info(str);
                        break;
                    }
                    ActivationPhase activationPhase = controller.state.phase;
                    if (activationPhase != ActivationPhase.WaitingSystem && activationPhase != ActivationPhase.AwaitingCode) {
                        String str5 = "activation session " + activationSession.id + " adbWifi enabled in phase=" + activationPhase + "; candidate only";
                        Intrinsics.checkNotNullParameter(str5, "message");
                        Logger.info(str5);
                        break;
                    }
                    // The refresh is allowed once per session: the flag is set before the lock is
                    // released, so a later enable, even from a concurrent call, stops here.
                    if (activationSession.adbWifiRefreshSpent) {
                        String str2 = "activation session " + activationSession.id + " adbWifi enabled again; refresh already spent";
                        Intrinsics.checkNotNullParameter(str2, "message");
                        Logger.info(str2);
                        break;
                    }
                    activationSession.adbWifiRefreshSpent = true;
                    // A null discovery skips the refresh but still continues to the retry step
                    // below.
                    serviceDiscovery = activationSession.discovery;
                }
                // Refresh runs outside the lock.
                if (serviceDiscovery != null) {
                    try {
                        serviceDiscovery.refresh();
                    } catch (Throwable th) {
                        String str3 = "activation session " + j + " discovery refresh threw";
                        Intrinsics.checkNotNullParameter(str3, "message");
                        Logger.error(str3, th);
                    }
                }
                synchronized (controller.lock) {
                    ActivationSession activationSession2 = controller.session;
                    // Id, terminal state and phase are checked again because the session may have
                    // ended or changed phase while the lock was released.
                    if (activationSession2 != null && activationSession2.id == j) {
                        ActivationPhase activationPhase2 = controller.state.phase;
                        if (!activationPhase2.terminal && (activationPhase2 == ActivationPhase.WaitingSystem || activationPhase2 == ActivationPhase.AwaitingCode)) {
                            ActivationEndpoint activationEndpoint = activationSession2.retryEndpoint;
                            // Retries only when a retry endpoint is known and no attempt is in
                            // flight, so it does not start an attempt alongside a running one.
                            if (activationEndpoint != null && activationSession2.attempt == null) {
                                // Removing the endpoint's generation from the retried set only
                                // decides whether this line is logged; retryConnect runs either
                                // way.
                                if (activationSession2.retriedGenerations.remove(Long.valueOf(activationEndpoint.generation))) {
                                    String str4 = "activation session " + activationSession2.id + " adbWifi on: retrying connect generation " + activationEndpoint.generation;
                                    Intrinsics.checkNotNullParameter(str4, "message");
                                    Logger.info(str4);
                                }
                                controller.retryConnect(activationSession2, activationEndpoint);
                            }
                        }
                    }
                }
                break;
            default:
                // Other modes expect a Boolean and forward it, with the session id captured at
                // construction, to onAdbWifiChanged.
                boolean zBooleanValue = ((Boolean) obj).booleanValue();
                long j3 = this.session.id;
                ActivationController.onAdbWifiChanged(this.controller, j3, zBooleanValue);
                break;
        }
        return Unit.INSTANCE;
    }
}
