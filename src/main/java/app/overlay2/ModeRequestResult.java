/* Outcome of LiveStreamController.requestMode. */
package app.overlay2;

public enum ModeRequestResult {
    APPLIED, DELIVERED, SAVED_PENDING_SERVICE, FAILED
}
