/*
 * Callbacks through which an ID provider reports its state to a listener.
 */
package device.listener;

public interface IdListener {
    void onUnsupported();

    void onInitialized();

    void onDestroy();
}
