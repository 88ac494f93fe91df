package app.activation;

/** Discovers activation endpoints and reports them to a {@link DiscoveryListener}. */
public interface ServiceDiscovery {
    void start(DiscoveryListener listener);

    /**
     * Called outside the controller lock. If it throws, the caller logs the error and carries on.
     */
    void refresh();

    void stop();
}
