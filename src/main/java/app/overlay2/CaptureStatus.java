/*
 * Stage at which hiding the floats from screen capture (live-stream mode) failed; shown in the
 * live-stream diagnostics as lastFailureStage / probeStage.
 */
package app.overlay2;

public enum CaptureStatus {
    CONFIG_READ_FAILED, CONFIG_WRITE_FAILED, API_CHECK, NO_METHOD, INVOKE_FAILED
}
