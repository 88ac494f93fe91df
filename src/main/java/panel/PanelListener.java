package panel;

/**
 * Listener of a property panel's state: told of each state change and asked whether it takes an
 * event over before the panel handles it.
 */
public interface PanelListener {
    void onStateChanged(PanelEvent event, boolean fromUser);

    boolean shouldIntercept(PanelEvent event);
}
