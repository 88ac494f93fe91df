/*
 * Marks the outbound handler that an inbound bridge handler reports connection and message
 * events to (app.overlay.BridgeClientHandler).
 */
package app.bridge;

public interface BridgeCallback {
}
