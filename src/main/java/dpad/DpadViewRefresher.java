package dpad;

import android.content.Context;

import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.Dpad;
import com.daldevan.base.utils.KeyLabels;

import app.overlay2.MappingViewBinder;

/**
 * Builds a new four-direction Dpad at a position and opens it in the mapping editor (the Dpad and
 * GamepadDpad entries of the add-key picker; MappingViewHelper holds one as rowFactoryA). A Dpad has
 * no trigger of its own, so the picked shortcut is not used. kind is the number MappingViewHelper
 * gives each instance.
 */
public final class DpadViewRefresher {
    public final int kind;

    public DpadViewRefresher(int kind) {
        this.kind = kind;
    }

    /** A keyboard Dpad on the movement keys W, S, A and D. */
    public void refreshFirst(Context context, PositionData position, Shortcut shortcut) {
        KeyLabels labels = KeyLabels.INSTANCE;
        // Android key codes: W 51, S 47, A 29, D 32.
        open(position, labels.getKeyName(51), labels.getKeyName(47), labels.getKeyName(29), labels.getKeyName(32));
    }

    /** A gamepad Dpad on the pad's own arrows, the codes Dpad.isGamepadDpad checks for. */
    public void refreshSecond(Context context, PositionData position, Shortcut shortcut) {
        KeyLabels labels = KeyLabels.INSTANCE;
        open(position, labels.getKeyName(2001019), labels.getKeyName(2001020), labels.getKeyName(2001021), labels.getKeyName(2001022));
    }

    private static void open(PositionData position, String up, String down, String left, String right) {
        Dpad dpad = new Dpad();
        dpad.position = position;
        dpad.up = new Shortcut(up, "");
        dpad.down = new Shortcut(down, "");
        dpad.left = new Shortcut(left, "");
        dpad.right = new Shortcut(right, "");
        // updateShortcuts runs once all four directions are set, as for the other new mappings.
        dpad.updateShortcuts();
        MappingViewBinder.showMappingAttributesFloat(dpad, true);
    }
}
