package app.activation;

/** Receives what a ServiceDiscovery finds; bridge.ListenerBridge is the implementation. */
public interface DiscoveryListener {
    void discoveryFailed(EndpointType type, ActivationError error, String detail);

    void endpointLost(EndpointType type, long generation);
}
