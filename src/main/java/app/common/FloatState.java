/* Float bar state sent by the engine in showFloat and reported back in floatShowState. */
package app.common;

public enum FloatState {
    None, Show, Hide, Expanded
}
