/*
 * Lists four visibility states; declaration order fixes their ordinals at 0 to 3.
 */
package app.savedstate;

public enum VisibilityState {
    HIDING,
    HIDDEN,
    SHOWING,
    SHOWN
}
