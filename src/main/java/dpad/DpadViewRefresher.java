package dpad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.daldevan.base.Point;
import com.daldevan.base.mapping.BindingSlot;
import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.Dpad;
import com.daldevan.base.mapping.key.MobaDpad;
import com.daldevan.base.mapping.key.RightButtonMove;
import com.daldevan.base.utils.KeyLabels;
import com.daldevan.master.R;
import com.daldevan.master.floats.view.CyclePathView;

import app.overlay2.MappingViewBinder;
import app.overlay2.OverlayHelper;

import kotlin.Unit;

/**
 * Builds a new four-direction Dpad at a position and opens it in the mapping editor (the Dpad and
 * GamepadDpad entries of the add-key picker; MappingViewHelper holds one as rowFactoryA). A Dpad has
 * no trigger of its own, so the picked shortcut is not used. kind is the number MappingViewHelper
 * gives each instance; bindView binds the property panel of that kind's mapping type
 * (2: MobaDpad, 3: RightButtonMove). The statics bind a Dpad's direction keys and redraw the
 * Dpad and RightButtonMove previews.
 */
public final class DpadViewRefresher {
    // Slot names by the index callers pass: up, left, down, right.
    private static final String[] DIRECTION_SLOTS = {"up", "left", "down", "right"};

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

    /** Binds one direction key button of the dpad panel to the slot at the given index. */
    public static void bindDirectionButton(View view, int buttonId, int slotIndex, Dpad dpad) {
        final BindingSlot slot = BindingSlot.find(dpad, DIRECTION_SLOTS[slotIndex]);
        Shortcut shortcut = slot.get();
        // An empty Shortcut stands in for an unset slot, so the button always has a value.
        if (shortcut == null) {
            shortcut = new Shortcut();
        }
        MappingViewBinder.bindShortcutButton(view, buttonId, shortcut, true, false, slot, value -> {
            slot.set(value);
            return Unit.INSTANCE;
        });
    }

    /**
     * Redraws the dpad preview: the radius ring in yellow and, while radius change is on, the
     * changed radius (radius plus offset) in gray.
     */
    public static void refresh(View pathView, Dpad dpad) {
        FrameLayout container = pathView.findViewById(R.id.pathViewContainer);
        if (container == null) return;
        // Clearing first keeps repeated redraws from stacking old rings.
        container.removeAllViews();
        Context ctx = pathView.getContext();
        Point center = OverlayHelper.toBasePoint(ctx, dpad.position);
        // Radius values are percentages of the shorter screen side.
        container.addView(new CyclePathView(ctx, center, OverlayHelper.scaleToScreenMin(ctx, dpad.radius / 100), Color.YELLOW));
        if (dpad.enableRadiusChange) {
            container.addView(new CyclePathView(ctx, center, OverlayHelper.scaleToScreenMin(ctx, (dpad.radius + dpad.radiusOffsetValue) / 100), Color.GRAY));
        }
    }

    /** Redraws the right-button-move preview: its radius ring around the virtual center. */
    public static void refresh(View pathView, RightButtonMove move) {
        FrameLayout container = pathView.findViewById(R.id.pathViewContainer);
        if (container == null) return;
        container.removeAllViews();
        Context ctx = pathView.getContext();
        Point center = OverlayHelper.toBasePoint(ctx, move.virtualCenter);
        container.addView(new CyclePathView(ctx, center, OverlayHelper.scaleToScreenMin(ctx, move.radius / 100), Color.YELLOW));
    }

    /** Binds the panel of this instance's mapping type; data must match the kind. */
    public void bindView(View view, View pathView, MappingData data) {
        switch (this.kind) {
            case 2: // MobaDpad
                MobaDpad mobaDpad = (MobaDpad) data;
                MappingViewBinder.bindDescriptionEditor(view, mobaDpad);
                FrameLayout container = pathView.findViewById(R.id.pathViewContainer);
                if (container != null) {
                    container.removeAllViews();
                    Context ctx = pathView.getContext();
                    container.addView(new CyclePathView(ctx, OverlayHelper.toBasePoint(ctx, mobaDpad.position), OverlayHelper.scaleToScreenMin(ctx, mobaDpad.radius / 100), Color.YELLOW));
                }
                break;
            default: // RightButtonMove
                RightButtonMove move = (RightButtonMove) data;
                MappingViewBinder.bindSingleKeyShortcut(view, move, true);
                MappingViewBinder.bindDescriptionEditor(view, move);
                refresh(pathView, move);
                break;
        }
    }
}
