/*
 * Holds the builders behind a mapping editor: static methods that create preset Macro objects,
 * place labels and markers over a FrameLayout, look up dotted names in a sorted byte list and
 * queue macro path redraws, plus an instance method that wires editor widgets to a CameraPanStick
 * or a Recoil. Every macro builder follows the same order: it sets the shortcut and position, adds
 * RotationState entries with their command lists, calls updateShortcuts, then passes the macro to
 * MappingViewBinder.showMappingAttributesFloat. The kind field chosen at construction decides
 * which editor bindEditor builds, and the ResultListener callbacks do nothing.
 */
package app.mapping.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldevan.base.Point;
import com.daldevan.base.mapping.BindingSlot;
import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.SceneData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.CameraPanStick;
import com.daldevan.base.mapping.key.Macro;
import com.daldevan.base.mapping.key.RecenterMode;
import com.daldevan.base.mapping.key.Recoil;
import com.daldevan.base.mapping.key.RotationState;
import com.daldevan.base.mapping.key.cmd.AimingModeCommand;
import com.daldevan.base.mapping.key.cmd.DelayCommand;
import com.daldevan.base.mapping.key.cmd.MacroCommandAimingType;
import com.daldevan.base.mapping.key.cmd.MacroCommandSwitch;
import com.daldevan.base.mapping.key.cmd.ShortcutAction;
import com.daldevan.base.mapping.key.cmd.ShortcutCommand;
import com.daldevan.base.mapping.key.cmd.SwitchSceneCommand;
import com.daldevan.base.mapping.key.cmd.TapCommand;
import com.daldevan.base.mapping.key.cmd.VirtualMouseCommand;
import com.daldevan.base.model.DeviceValue;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import app.account.LiveDataHolder;
import actions.ActivationActions;
import callback.ResultListener;
import app.overlay.DeviceClassifier;
import app.overlay2.CoroutineScopes;
import app.overlay2.MappingLabelFunction;
import app.overlay2.MappingViewBinder;
import app.overlay2.OverlayHelper;
import app.overlay2.SceneState;
import app.render.BoundaryRenderer;
import app.util.Hashing;
import app.util.ValueHolder;

public final class MacroTemplates implements ResultListener {
    /**
     * Selects the editor in bindEditor: 0 binds a CameraPanStick and any other value binds a
     * Recoil. The MappingData passed there must match, or the cast throws.
     */
    public final int kind;

    public MacroTemplates(int kind) {
        this.kind = kind;
    }

    /**
     * Returns the matching entry decoded as UTF-8, or null if none matches. Each entry in list
     * must end with byte 10, including the last one, and the entries must be sorted in unsigned
     * byte order, because each step discards half the range by that order. Example: labels
     * {"a","b"} with labelIndex 0 is matched against a line "a.b" after comparing all three bytes,
     * with 0 bytes left on both sides, so that line is returned.
     */
    public static final String binarySearchDomain(byte[] list, byte[][] labels, int labelIndex) {
        int length = list.length;
        int searchStart = 0;
        // Binary search over newline-separated entries for the labels joined with dots.
        while (searchStart < length) {
            // searchStart and length bound the bytes still to search. The midpoint can fall inside
            // a line, so the scan backs up to the preceding newline, or to -1 at the very start,
            // to find that line's first byte.
            int searchEnd = (searchStart + length) / 2;
            while (searchEnd > -1 && list[searchEnd] != 10) {
                searchEnd--;
            }
            int lineStart = searchEnd + 1;
            // Starts at 1, so each entry is taken to hold at least one byte. The scan stops at the
            // line's closing newline, which is why the last entry needs one too.
            int j = 1;
            while (true) {
                if (list[lineStart + j] == 10) {
                    break;
                }
                j++;
            }
            // The line's byte count without its newline; it equals j.
            int lineLength = (lineStart + j) - lineStart;
            int currentLabel = labelIndex;
            int labelByteIndex = 0;
            int lineByteIndex = 0;
            int labelByte = 0;
            int compareResult;
            boolean isSeparator = false;
            // Walks the target and the line byte by byte. Between labels a '.' (byte 46) is fed in
            // once, and labelByteIndex is set to -1 so that the increment after comparing the
            // separator lands on 0 for the next label.
            while (true) {
                if (isSeparator) {
                    labelByte = 46;
                    isSeparator = false;
                } else {
                    byte b = labels[currentLabel][labelByteIndex];
                    labelByte = b & 255;
                }
                // Both sides are masked to 0 to 255, so bytes above 127 compare as unsigned, which
                // matches the required sort order.
                compareResult = labelByte - (list[lineStart + lineByteIndex] & 255);
                if (compareResult != 0) {
                    break;
                }
                lineByteIndex++;
                labelByteIndex++;
                // The loop ends on the first differing byte, when the line runs out, or when the
                // last label runs out. Otherwise it goes on or moves to the next label.
                if (lineByteIndex != lineLength) {
                    if (labels[currentLabel].length != labelByteIndex) {
                        continue;
                    } else if (currentLabel == labels.length - 1) {
                        break;
                    } else {
                        currentLabel++;
                        isSeparator = true;
                        labelByteIndex = -1;
                    }
                } else {
                    break;
                }
            }
            // A positive difference means the target sorts after this line, so the search resumes
            // past its newline. A negative difference moves the upper bound to just before this
            // line.
            if (compareResult >= 0) {
                if (compareResult > 0) {
                    searchStart = lineStart + j + 1;
                } else {
                    // When every compared byte is equal, the shorter side sorts first. Target
                    // bytes left beyond the line send the search right, line bytes left send it
                    // left, and equal leftovers mean a match. labelsRemaining sums the rest of the
                    // current label and every later label.
                    int lineRemaining = lineLength - lineByteIndex;
                    int labelsRemaining = labels[currentLabel].length - labelByteIndex;
                    int size = labels.length;
                    for (int next = currentLabel + 1; next < size; next++) {
                        labelsRemaining += labels[next].length;
                    }
                    if (labelsRemaining < lineRemaining) {
                        length = lineStart - 1;
                    } else if (labelsRemaining > lineRemaining) {
                        searchStart = lineStart + j + 1;
                    } else {
                        Charset charset = StandardCharsets.UTF_8;
                        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
                        return new String(list, lineStart, lineLength, charset);
                    }
                }
            } else {
                length = lineStart - 1;
            }
        }
        return null;
    }

    /**
     * Adds a half-transparent 48dp square, centered on the screen point that
     * OverlayHelper.toBasePoint derives from position. Gravity 51 is top|left, so setX and setY
     * measure from the corner, and subtracting half the size centers the view. Example: if 48dp
     * converts to 144px, a point at (500, 300) places the view at (428, 228). Gravity 17 centers
     * any text.
     */
    public static void addMarker(View view, FrameLayout frameLayout, PositionData position) {
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        Point intPoint = OverlayHelper.toBasePoint(context, position);
        TextView textView = new TextView(view.getContext());
        int dpToPx = OverlayHelper.dpToPx(view.getContext(), 48);
        textView.setLayoutParams(new FrameLayout.LayoutParams(dpToPx, dpToPx, 51));
        textView.setBackgroundResource(2131231025);
        textView.setAlpha(0.5f);
        textView.setGravity(17);
        textView.setTextColor(-1);
        textView.setX(intPoint.x - (dpToPx / 2));
        textView.setY(intPoint.y - (dpToPx / 2));
        frameLayout.addView(textView);
    }

    /**
     * Adds a 48dp label centered on the TapCommand's position; type chooses both the background
     * and the text prefix. Type 0 gives "K↑ ", type 1 gives "K↓ " and any other value gives "LP ".
     * With withState, Hashing.builder combines stateNumber, "S" and the prefix, then commandNumber
     * is appended; otherwise Hashing.concatNumber joins commandNumber with the prefix.
     */
    public static void addTapLabel(View view, FrameLayout frameLayout, TapCommand tapCommand, int stateNumber, int type, int commandNumber, boolean withState) {
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        PositionData position = tapCommand.position;
        Intrinsics.checkNotNullExpressionValue(position, "position");
        Point intPoint = OverlayHelper.toBasePoint(context, position);
        TextView textView = new TextView(view.getContext());
        int dpToPx = OverlayHelper.dpToPx(view.getContext(), 48);
        textView.setLayoutParams(new FrameLayout.LayoutParams(dpToPx, dpToPx, 51));
        textView.setBackgroundResource(type != 0 ? type != 1 ? 2131230938 : 2131230935 : 2131230936);
        textView.setGravity(17);
        textView.setText(type != 0 ? type != 1 ? !withState ? Hashing.concatNumber(commandNumber, "LP ") : Hashing.builder(stateNumber, "S", " LP ").append(commandNumber).toString() : !withState ? Hashing.concatNumber(commandNumber, "K↓ ") : Hashing.builder(stateNumber, "S", " K↓ ").append(commandNumber).toString() : !withState ? Hashing.concatNumber(commandNumber, "K↑ ") : Hashing.builder(stateNumber, "S", " K↑ ").append(commandNumber).toString());
        textView.setTextColor(-1);
        textView.setX(intPoint.x - (dpToPx / 2));
        textView.setY(intPoint.y - (dpToPx / 2));
        frameLayout.addView(textView);
    }

    /**
     * Builds a two-state macro. The first state taps position and sets aiming off; the second taps
     * the fixed coordinates (90, 10), adds a DelayCommand of 300 and sets aiming on. Both state
     * names come from string resources.
     */
    public static void createTapAimMacro(Context context, PositionData position, Shortcut shortcut) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(shortcut, "shortcut");
        Macro macro = new Macro();
        macro.shortcut = shortcut;
        macro.position = position;
        RotationState rotationState = new RotationState();
        rotationState.stateName = context.getString(2131886842);
        rotationState.keyDownCommands.add(new TapCommand(position));
        rotationState.keyDownCommands.add(new AimingModeCommand(MacroCommandAimingType.Off));
        macro.states.add(rotationState);
        RotationState rotationState2 = new RotationState();
        rotationState2.stateName = context.getString(2131886285);
        rotationState2.keyDownCommands.add(new TapCommand(new PositionData(90.0f, 10.0f)));
        rotationState2.keyDownCommands.add(new DelayCommand(300));
        rotationState2.keyDownCommands.add(new AimingModeCommand(MacroCommandAimingType.On));
        macro.states.add(rotationState2);
        // Called after all states are added, as in every template here, before the macro goes to
        // showMappingAttributesFloat.
        macro.updateShortcuts();
        CoroutineScope scope = CoroutineScopes.appScope;
        MappingViewBinder.showMappingAttributesFloat(macro, true);
    }

    /**
     * Builds one state that taps position, sets aiming off at position, delays 100, sets aiming on
     * at position, then switches to the current scene's name. With no current scene, the
     * SwitchSceneCommand receives null.
     */
    public static void createSceneSwitchMacro(Context context, PositionData position, Shortcut shortcut) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(shortcut, "shortcut");
        Macro macro = new Macro();
        macro.shortcut = shortcut;
        macro.position = position;
        RotationState rotationState = new RotationState();
        rotationState.stateName = Hashing.concat(context.getString(2131886966), " 1");
        rotationState.keyDownCommands.add(new TapCommand(position));
        rotationState.keyDownCommands.add(new AimingModeCommand(MacroCommandAimingType.Off, position));
        rotationState.keyDownCommands.add(new DelayCommand(100));
        rotationState.keyDownCommands.add(new AimingModeCommand(MacroCommandAimingType.On, position));
        SceneData currentScene = SceneState.getCurrentScene();
        rotationState.keyDownCommands.add(new SwitchSceneCommand(currentScene != null ? currentScene.sceneName : null));
        macro.states.add(rotationState);
        macro.updateShortcuts();
        CoroutineScope scope = CoroutineScopes.appScope;
        MappingViewBinder.showMappingAttributesFloat(macro, true);
    }

    /**
     * Builds one state that presses the shortcut down, waits a delay of 1000 and releases it. Each
     * ShortcutCommand has only its action set here.
     */
    public static void createShortcutPressMacro(Context context, PositionData position, Shortcut shortcut) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(shortcut, "shortcut");
        Macro macro = new Macro();
        macro.shortcut = shortcut;
        macro.position = position;
        RotationState rotationState = new RotationState();
        rotationState.stateName = Hashing.concat(context.getString(2131886966), " 1");
        ShortcutCommand shortcutCommand = new ShortcutCommand();
        shortcutCommand.action = ShortcutAction.Down;
        DelayCommand delayCommand = new DelayCommand();
        delayCommand.delay = 1000;
        ShortcutCommand shortcutCommand2 = new ShortcutCommand();
        shortcutCommand2.action = ShortcutAction.Up;
        rotationState.keyDownCommands.add(shortcutCommand);
        rotationState.keyDownCommands.add(delayCommand);
        rotationState.keyDownCommands.add(shortcutCommand2);
        macro.states.add(rotationState);
        macro.updateShortcuts();
        CoroutineScope scope = CoroutineScopes.appScope;
        MappingViewBinder.showMappingAttributesFloat(macro, true);
    }

    /**
     * Builds three states named with the suffixes " 1" to " 3". Each holds a single tap: first at
     * position, then at the fixed (60, 50), then at (70, 50).
     */
    public static void createThreeStepTapMacro(Context context, PositionData position, Shortcut shortcut) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(shortcut, "shortcut");
        Macro macro = new Macro();
        macro.shortcut = shortcut;
        macro.position = position;
        RotationState rotationState = new RotationState();
        rotationState.stateName = Hashing.concat(context.getString(2131886966), " 1");
        TapCommand tapCommand = new TapCommand();
        tapCommand.position = position;
        rotationState.keyDownCommands.add(tapCommand);
        macro.states.add(rotationState);
        RotationState rotationState2 = new RotationState();
        rotationState2.stateName = Hashing.concat(context.getString(2131886966), " 2");
        TapCommand tapCommand2 = new TapCommand();
        tapCommand2.position = new PositionData(60.0f, 50.0f);
        rotationState2.keyDownCommands.add(tapCommand2);
        macro.states.add(rotationState2);
        RotationState rotationState3 = new RotationState();
        rotationState3.stateName = Hashing.concat(context.getString(2131886966), " 3");
        TapCommand tapCommand3 = new TapCommand();
        tapCommand3.position = new PositionData(70.0f, 50.0f);
        rotationState3.keyDownCommands.add(tapCommand3);
        macro.states.add(rotationState3);
        macro.updateShortcuts();
        CoroutineScope scope = CoroutineScopes.appScope;
        MappingViewBinder.showMappingAttributesFloat(macro, true);
    }

    /**
     * Builds one state with a tap at position followed by aiming off. Unlike createTapAimMacro, it
     * has no second state.
     */
    public static void createTapAimOffMacro(Context context, PositionData position, Shortcut shortcut) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(shortcut, "shortcut");
        Macro macro = new Macro();
        macro.shortcut = shortcut;
        macro.position = position;
        RotationState rotationState = new RotationState();
        rotationState.stateName = Hashing.concat(context.getString(2131886966), " 1");
        TapCommand tapCommand = new TapCommand();
        tapCommand.position = position;
        AimingModeCommand aimingModeCommand = new AimingModeCommand();
        aimingModeCommand.aimingType = MacroCommandAimingType.Off;
        rotationState.keyDownCommands.add(tapCommand);
        rotationState.keyDownCommands.add(aimingModeCommand);
        macro.states.add(rotationState);
        macro.updateShortcuts();
        CoroutineScope scope = CoroutineScopes.appScope;
        MappingViewBinder.showMappingAttributesFloat(macro, true);
    }

    /**
     * Builds one state with a tap at position, a delay of 300, then aiming on, in that order.
     */
    public static void createTapDelayAimOnMacro(Context context, PositionData position, Shortcut shortcut) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(shortcut, "shortcut");
        Macro macro = new Macro();
        macro.shortcut = shortcut;
        macro.position = position;
        RotationState rotationState = new RotationState();
        rotationState.stateName = Hashing.concat(context.getString(2131886966), " 1");
        TapCommand tapCommand = new TapCommand();
        tapCommand.position = position;
        DelayCommand delayCommand = new DelayCommand();
        delayCommand.delay = 300;
        AimingModeCommand aimingModeCommand = new AimingModeCommand();
        aimingModeCommand.aimingType = MacroCommandAimingType.On;
        rotationState.keyDownCommands.add(tapCommand);
        rotationState.keyDownCommands.add(delayCommand);
        rotationState.keyDownCommands.add(aimingModeCommand);
        macro.states.add(rotationState);
        macro.updateShortcuts();
        CoroutineScope scope = CoroutineScopes.appScope;
        MappingViewBinder.showMappingAttributesFloat(macro, true);
    }

    /**
     * Builds one state with a tap at position, then switches the virtual mouse on at
     * VirtualMouseCommand.defaultPosition().
     */
    public static void createVirtualMouseMacro(Context context, PositionData position, Shortcut shortcut) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(shortcut, "shortcut");
        Macro macro = new Macro();
        macro.shortcut = shortcut;
        macro.position = position;
        RotationState rotationState = new RotationState();
        rotationState.stateName = Hashing.concat(context.getString(2131886966), " 1");
        rotationState.keyDownCommands.add(new TapCommand(position));
        rotationState.keyDownCommands.add(new VirtualMouseCommand(MacroCommandSwitch.On, VirtualMouseCommand.defaultPosition()));
        macro.states.add(rotationState);
        macro.updateShortcuts();
        CoroutineScope scope = CoroutineScopes.appScope;
        MappingViewBinder.showMappingAttributesFloat(macro, true);
    }

    /**
     * Aiming goes off on key down and back on at key up. This is the only template here that fills
     * keyUpCommands, and it adds no tap.
     */
    public static void createAimTogglePressMacro(Context context, PositionData position, Shortcut shortcut) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(shortcut, "shortcut");
        Macro macro = new Macro();
        macro.shortcut = shortcut;
        macro.position = position;
        RotationState rotationState = new RotationState();
        rotationState.stateName = Hashing.concat(context.getString(2131886966), " 1");
        AimingModeCommand aimingModeCommand = new AimingModeCommand();
        aimingModeCommand.aimingType = MacroCommandAimingType.Off;
        AimingModeCommand aimingModeCommand2 = new AimingModeCommand();
        aimingModeCommand2.aimingType = MacroCommandAimingType.On;
        rotationState.keyDownCommands.add(aimingModeCommand);
        rotationState.keyUpCommands.add(aimingModeCommand2);
        macro.states.add(rotationState);
        macro.updateShortcuts();
        CoroutineScope scope = CoroutineScopes.appScope;
        MappingViewBinder.showMappingAttributesFloat(macro, true);
    }

    /**
     * Uses the same string resource as the templates, followed by the state count plus one.
     * Example: a list of 2 states gives the suffix " 3", continuing the " 1", " 2" naming.
     */
    public static String nextStateName(Context context, List list) {
        return context.getString(2131886966) + " " + (list.size() + 1);
    }

    /**
     * Keeps at most one MacroPathRedrawTask queued per view. Any earlier task is taken out of
     * WeakViewRegistry.cache and removed from the view's queue before the new one is stored and
     * posted. The map is shared, so it is changed only under its lock, and the post happens after
     * the lock is released. As a WeakHashMap, it holds its view keys weakly.
     */
    public static void scheduleUpdate(View view, Macro macro) {
        Object item;
        Runnable updateTask;
        WeakHashMap cache = WeakViewRegistry.cache;
        // Replace any pending update for this view with a fresh one.
        synchronized (cache) {
            Runnable pending = (Runnable) cache.remove(view);
            if (pending != null) {
                view.removeCallbacks(pending);
            }
            // The holder is filled right after the task is built, so the null check below cannot
            // fire.
            ValueHolder valueHolder = new ValueHolder();
            MacroPathRedrawTask newItem = new MacroPathRedrawTask(view, macro, valueHolder);
            valueHolder.value = newItem;
            cache.put(view, newItem);
            item = valueHolder.value;
            if (item == null) {
                Intrinsics.throwUninitializedPropertyAccessException("updateTask");
                throw null;
            }
            updateTask = (Runnable) item;
        }
        // Queues the task on the view's UI thread. A later call for the same view removes it if it
        // has not run yet.
        view.post(updateTask);
    }

    /**
     * Both ResultListener callbacks are empty, so results and dismissals have no effect here.
     */
    @Override
    public void onResult(int i, Serializable serializable) {
    }

    @Override
    public void onDismiss() {
    }

    /**
     * Follows the same template order with a single state and no commands.
     */
    public void createEmptyMacro(Context context, PositionData position, Shortcut shortcut) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(shortcut, "shortcut");
        Macro macro = new Macro();
        macro.shortcut = shortcut;
        macro.position = position;
        RotationState rotationState = new RotationState();
        rotationState.stateName = Hashing.concat(context.getString(2131886966), " 1");
        macro.states.add(rotationState);
        macro.updateShortcuts();
        CoroutineScope scope = CoroutineScopes.appScope;
        MappingViewBinder.showMappingAttributesFloat(macro, true);
    }

    /**
     * Fills the editor layout in view from the mapping and writes each change back through the
     * binder callbacks. view2 is the path view that the CameraPanPathBinder instances and the
     * boundary drawing receive.
     */
    public void bindEditor(View view, View view2, MappingData mappingData) {
        int kind = this.kind;
        Intrinsics.checkNotNullParameter(view2, "pathView");
        switch (kind) {
            case 0:
                // kind 0 expects a CameraPanStick. The slider ranges are radius 10 to 120 and
                // sensitivity x and y 0.5 to 10, and the inputs for recenter and release delay are
                // 0 to 500. Each binder's index chooses the field it updates.
                CameraPanStick cameraPanStick = (CameraPanStick) mappingData;
                CoroutineScope scope = CoroutineScopes.appScope;
                MappingViewBinder.bindSingleKeyShortcut(view, cameraPanStick, false);
                MappingViewBinder.bindFloatSeekBar(view, 2131297152, 2131297153, 10.0f, 120.0f, cameraPanStick.radius, new CameraPanPathBinder(cameraPanStick, view2, 0));
                MappingViewBinder.bindFloatSeekBar(view, 2131297244, 2131297245, 0.5f, 10.0f, cameraPanStick.sensitivity.x, new CameraPanStickBinder(cameraPanStick, 3));
                MappingViewBinder.bindFloatSeekBar(view, 2131297246, 2131297247, 0.5f, 10.0f, cameraPanStick.sensitivity.y, new CameraPanStickBinder(cameraPanStick, 4));
                MappingViewBinder.bindIntInput(view, 2131297160, 0, 500, cameraPanStick.recenterDelay, new CameraPanStickBinder(cameraPanStick, 5));
                MappingViewBinder.bindIntInput(view, 2131297171, 0, 500, cameraPanStick.releaseDelay, new CameraPanStickBinder(cameraPanStick, 6));
                // The boundary toggle's binder also receives view2, as the radius binder does.
                MappingViewBinder.bindSwitchToggleLayout(view, 2131296639, 2131296741, cameraPanStick.hasBoundary, new CameraPanPathBinder(cameraPanStick, view2, 1));
                // Each reverse switch is optional in the layout, so a missing view is skipped
                // instead of failing.
                SwitchCompat switchCompat = (SwitchCompat) view.findViewById(2131296652);
                if (switchCompat != null) {
                    switchCompat.setChecked(cameraPanStick.reverseX);
                    switchCompat.setOnCheckedChangeListener(new ReverseSwitchListener(cameraPanStick, 0));
                }
                SwitchCompat switchCompat2 = (SwitchCompat) view.findViewById(2131296653);
                if (switchCompat2 != null) {
                    switchCompat2.setChecked(cameraPanStick.reverseY);
                    switchCompat2.setOnCheckedChangeListener(new ReverseSwitchListener(cameraPanStick, 1));
                }
                SwitchCompat switchCompat3 = (SwitchCompat) view.findViewById(2131296658);
                if (switchCompat3 != null) {
                    switchCompat3.setChecked(cameraPanStick.switchXY);
                    switchCompat3.setOnCheckedChangeListener(new ReverseSwitchListener(cameraPanStick, 2));
                }
                // The recenter spinner lists every RecenterMode and starts at the stick's current
                // mode, found by ordinal.
                MappingViewBinder.bindSpinner(view, 2131296911, RecenterMode.values(), cameraPanStick.recenterMode.ordinal(), new MappingLabelFunction(view, 7), new CameraPanStickBinder(cameraPanStick, 0), new CameraPanStickDefaults(cameraPanStick, 0));
                HashMap hashMap = DeviceClassifier.CLASS_MASKS;
                DeviceValue deviceValue = new DeviceValue();
                // The choices are built from a default entry with an empty name and the connected
                // devices that report isGamepad.
                Collection defaultDevices = (Collection) CollectionsKt.listOf(new DeviceClassifier("", deviceValue, null));
                // Before any value is posted the LiveData returns null, which leaves only the
                // default entry.
                List connectedDevices = (List) LiveDataHolder.instance.dataTwo.getValue();
                Iterable availableDevices;
                if (connectedDevices != null) {
                    ArrayList filtered = new ArrayList<>();
                    for (Object device : connectedDevices) {
                        if (((DeviceClassifier) device).isGamepad()) {
                            filtered.add(device);
                        }
                    }
                    availableDevices = filtered;
                } else {
                    availableDevices = EmptyList.INSTANCE;
                }
                // The default entry is always first, so index 0 is the fallback selection.
                List listK = CollectionsKt.plus(defaultDevices, availableDevices);
                // Finds the first entry whose descriptor equals mainStickDescriptor by
                // Intrinsics.areEqual, so two nulls also match; the result is -1 when nothing
                // matches. Example: with two gamepads and a match on the second, the index is 2.
                Iterator it = listK.iterator();
                int i = 0;
                while (true) {
                    if (!it.hasNext()) {
                        i = -1;
                        break;
                    }
                    if (Intrinsics.areEqual(((DeviceClassifier) it.next()).deviceValue.descriptor, cameraPanStick.mainStickDescriptor)) {
                        break;
                    } else {
                        i++;
                    }
                }
                Integer numValueOf = Integer.valueOf(i);
                // A missing match (-1) falls back to 0, the default entry.
                Integer num = numValueOf.intValue() >= 0 ? numValueOf : null;
                int iIntValue = num != null ? num.intValue() : 0;
                CoroutineScope scope2 = CoroutineScopes.appScope;
                MappingViewBinder.bindSpinner(view, 2131296868, (DeviceClassifier[]) listK.toArray(new DeviceClassifier[0]), iIntValue, new MappingLabelFunction(view, 8), new CameraPanStickBinder(cameraPanStick, 1), new CameraPanStickDefaults(cameraPanStick, 1));
                // deadZone is shown multiplied by 100 on a slider that spans 0.1 to 30, so a
                // stored 0.05 starts the slider at 5.
                MappingViewBinder.bindFloatSeekBar(view, 2131296547, 2131296548, 0.1f, 30.0f, cameraPanStick.deadZone * 100, new CameraPanStickBinder(cameraPanStick, 2));
                MappingViewBinder.bindDescriptionEditor(view, cameraPanStick);
                MappingViewBinder.bindImageButtonClick(view, 2131297172, 2131886182);
                MappingViewBinder.bindImageButtonClick(view, 2131296867, 2131886672);
                // The boundary is drawn at bind time only when hasBoundary is already on.
                if (cameraPanStick.hasBoundary) {
                    PositionData position = cameraPanStick.position;
                    Intrinsics.checkNotNullExpressionValue(position, "position");
                    BoundaryRenderer.drawBoundary(view2, position, cameraPanStick.radius);
                }
                break;
            default:
                Recoil recoil = (Recoil) mappingData;
                // Runs before any binding, so the widgets below read the fields as
                // updateFromOldData leaves them.
                recoil.updateFromOldData();
                CoroutineScope scope3 = CoroutineScopes.appScope;
                MappingViewBinder.bindSingleKeyShortcut(view, recoil, true);
                Shortcut fireShortcut = recoil.fireShortcut;
                Intrinsics.checkNotNullExpressionValue(fireShortcut, "fireShortcut");
                MappingViewBinder.bindShortcutButton(view, 2131296703, fireShortcut, false, false, BindingSlot.find(recoil, "fireShortcut"), new RecoilPropertySetter(recoil, 0));
                // Frequency 10 to 60 and sensitivity x and y 0.5 to 5 set the slider ranges, and
                // each RecoilPropertySetter index picks the field it writes.
                MappingViewBinder.bindIntSeekBarWithLabel(view, 2131296721, 2131296722, 10, 60, recoil.frequency, new RecoilPropertySetter(recoil, 1));
                MappingViewBinder.bindFloatSeekBar(view, 2131297244, 2131297245, 0.5f, 5.0f, recoil.sensitivity.x, new RecoilPropertySetter(recoil, 2));
                MappingViewBinder.bindFloatSeekBar(view, 2131297246, 2131297247, 0.5f, 5.0f, recoil.sensitivity.y, new RecoilPropertySetter(recoil, 3));
                MappingViewBinder.bindSwitch(view, 2131296655, recoil.enableShake, new RecoilPropertySetter(recoil, 4));
                MappingViewBinder.bindSwitch(view, 2131296647, recoil.enableScrollChangeLevel, new RecoilPropertySetter(recoil, 5));
                MappingViewBinder.bindSwitchToggleLayout(view, 2131296649, 2131297069, recoil.overrideSensitivity, new RecoilPropertySetter(recoil, 6));
                // Unlike the optional switches, the levels list must exist in the layout; the
                // not-null check throws if it is missing.
                View viewFindViewById = view.findViewById(2131297164);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
                RecyclerView recyclerView = (RecyclerView) viewFindViewById;
                RecoilLevelAdapter mappingAdapter = new RecoilLevelAdapter(recoil);
                mappingAdapter.onSelect = new RecoilLevelsSetter(recoil);
                view.getContext();
                // Orientation 1 is vertical, not reversed.
                recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), 1, false));
                recyclerView.setAdapter(mappingAdapter);
                // The add button is optional. When it exists, its clicks go to the same adapter
                // the list shows.
                final ImageButton imageButton = (ImageButton) view.findViewById(2131296355);
                if (imageButton != null) {
                    imageButton.setOnClickListener(new RecoilLevelAddClickListener(mappingAdapter));
                }
                MappingViewBinder.bindDescriptionEditor(view, recoil);
                MappingViewBinder.bindImageButtonClick(view, 2131296646, 2131887054);
                break;
        }
    }
}
