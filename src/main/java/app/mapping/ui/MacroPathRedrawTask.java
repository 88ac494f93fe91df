package app.mapping.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.key.Macro;
import com.daldevan.base.mapping.key.RotationState;
import com.daldevan.base.mapping.key.cmd.AimingModeCommand;
import com.daldevan.base.mapping.key.cmd.MacroCommand;
import com.daldevan.base.mapping.key.cmd.MacroCommandAimingType;
import com.daldevan.base.mapping.key.cmd.MacroCommandSwitch;
import com.daldevan.base.mapping.key.cmd.TapCommand;
import com.daldevan.base.mapping.key.cmd.VirtualMouseCommand;
import com.daldevan.master.R;

import java.util.List;
import java.util.WeakHashMap;

import app.util.ValueHolder;
import kotlin.jvm.internal.Intrinsics;

/**
 * The update task MacroTemplates.scheduleUpdate posts for a macro's path view (the macro branch
 * of DispatchTask on its own): unless a newer task was registered for the view since, it redraws
 * the tap labels and the aiming-off and virtual-mouse-on markers of every state.
 */
public final class MacroPathRedrawTask implements Runnable {
    public final View view;
    public final Macro macro;
    public final ValueHolder holder;

    public MacroPathRedrawTask(View view, Macro macro, ValueHolder holder) {
        this.view = view;
        this.macro = macro;
        this.holder = holder;
    }

    @Override
    public void run() {
        View view = this.view;
        Macro meta = this.macro;
        Intrinsics.checkNotNullParameter(view, "$pathView");
        WeakHashMap cache = WeakViewRegistry.cache;
        // The lookup, the identity check and the removal all run under the registry lock as one
        // step. A newer update task registered for the same view makes this one stale, so it
        // returns without drawing.
        synchronized (cache) {
            Object registered = cache.get(view);
            Object expected = this.holder.value;
            // An unset holder means updateTask was never assigned, and this throws
            // UninitializedPropertyAccessException instead of comparing against null.
            if (expected == null) {
                Intrinsics.throwUninitializedPropertyAccessException("updateTask");
                throw null;
            }
            if (registered != ((Runnable) expected)) {
                return;
            }
            cache.remove(view);
        }
        FrameLayout canvas = (FrameLayout) view.findViewById(R.id.view_joystick_path_edit_container);
        if (canvas == null) {
            return;
        }
        // Old labels and markers are cleared first so that repeated runs do not stack duplicates.
        canvas.removeAllViews();
        List<RotationState> list = meta.states;
        Intrinsics.checkNotNullExpressionValue(list, "states");
        // State numbers start at 1. The phase argument is 1 for key down, 0 for key up and -1 for
        // loop. The last argument is true only when the macro has more than one state.
        int stateIndex = 1;
        for (RotationState state : list) {
            Intrinsics.checkNotNullExpressionValue(state.keyDownCommands, "keyDownCommands");
            drawCommands(view, canvas, state.keyDownCommands, stateIndex, 1, meta.states.size() != 1);
            Intrinsics.checkNotNullExpressionValue(state.keyUpCommands, "keyUpCommands");
            drawCommands(view, canvas, state.keyUpCommands, stateIndex, 0, meta.states.size() != 1);
            Intrinsics.checkNotNullExpressionValue(state.loopCommands, "loopCommands");
            drawCommands(view, canvas, state.loopCommands, stateIndex, -1, meta.states.size() != 1);
            stateIndex++;
        }
    }

    private static void drawCommands(View view, FrameLayout canvas, List<MacroCommand> commands, int stateIndex, int phase, boolean withState) {
        // Each command list restarts its own tap counter at 1, and only TapCommands advance it,
        // so [Tap, AimingMode, Tap] gives taps 1 and 2.
        int chunk = 1;
        for (MacroCommand command : commands) {
            if (command instanceof TapCommand) {
                MacroTemplates.addTapLabel(view, canvas, (TapCommand) command, stateIndex, phase, chunk, withState);
                chunk++;
            }
            if (command instanceof AimingModeCommand) {
                AimingModeCommand aim = (AimingModeCommand) command;
                // Only aiming commands of type Off add a marker, at their stored position.
                // Markers take no tap number.
                if (aim.aimingType == MacroCommandAimingType.Off) {
                    PositionData pos = aim.position;
                    Intrinsics.checkNotNullExpressionValue(pos, "position");
                    MacroTemplates.addMarker(view, canvas, pos);
                }
            }
            if (command instanceof VirtualMouseCommand) {
                VirtualMouseCommand vm = (VirtualMouseCommand) command;
                // Only virtual mouse commands switched On add a marker, at the sanitized
                // position, not the raw one.
                if (vm.type == MacroCommandSwitch.On) {
                    PositionData pos = vm.sanitizePosition();
                    Intrinsics.checkNotNullExpressionValue(pos, "sanitizePosition(...)");
                    MacroTemplates.addMarker(view, canvas, pos);
                }
            }
        }
    }
}
