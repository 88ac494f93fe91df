package panel;

/**
 * An event of a property panel, as passed to PanelListener.
 */
public interface PanelEvent {
}
