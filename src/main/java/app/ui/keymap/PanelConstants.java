/*
 * Holds defaultKind, zero, as a constant shared by panel subclasses.
 */
package app.ui.keymap;

public abstract class PanelConstants extends PanelBase {

    public static final int defaultKind = 0;
}
