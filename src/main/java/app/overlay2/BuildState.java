/* Where the float manager's build of the core floats stands. */
package app.overlay2;

public enum BuildState {
    IDLE, BUILDING, READY, HIDING, RESETTING
}
