/*
 * Listener whose three callbacks do nothing, for callers that need a non-null IdListener.
 */
package device.listener;

public final class NoOpIdListener implements IdListener {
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
