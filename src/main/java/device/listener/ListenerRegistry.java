/*
 * Adds and removes IdListener callbacks on an ID provider.
 */
package device.listener;

public interface ListenerRegistry {
    void removeListener(IdListener listener);

    void addListener(IdListener listener);
}
