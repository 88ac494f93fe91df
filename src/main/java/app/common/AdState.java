/* Ad state carried by the engine's showFloat message (checked, not used). */
package app.common;

public enum AdState {
    None, Show
}
