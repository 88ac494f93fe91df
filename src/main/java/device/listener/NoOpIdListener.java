package device.listener;

/**
 * Ignores every callback, for callers that must pass a listener.
 */
public final class NoOpIdListener implements ManagedListener {
    @Override
    public final void onUnsupported() {
    }

    @Override
    public final void onInitialized() {
    }

    @Override
    public final void onDestroy() {
    }
}
