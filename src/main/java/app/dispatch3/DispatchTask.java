/*
 * Runs one of ten actions picked by the kind code fixed at construction, so one Runnable type can
 * be posted for transport event scheduling, Retrofit callback delivery, a startup timeout,
 * EmojiCompat font loading, fragment effect cleanup, analytics logging, activation connection
 * release and macro path redrawing. Each instance carries three untyped slots (target, source,
 * payload), and run casts them back to whatever types its branch expects. The fields are final, so
 * a task always runs the same branch with the same objects, and running it twice repeats the
 * action. Any state it touches lives in the slot objects or in static registries.
 */
package app.dispatch3;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import com.google.android.datatransport.runtime.backends.TransportBackend;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.DefaultCallAdapterFactory.ExecutorCallbackCall;

import kotlin.jvm.internal.Intrinsics;

import android.os.SystemClock;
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
import com.daldevan.master.AppStartupAction;
import com.daldevan.master.K2App;
import com.daldevan.master.R;

import androidx.fragment.app.DefaultSpecialEffectsController.AnimationInfo;
import androidx.fragment.app.SpecialEffectsController.Operation;
import androidx.fragment.app.SpecialEffectsController;

import androidx.fragment.app.DefaultSpecialEffectsController.SpecialEffectsInfo;

import androidx.emoji2.text.EmojiCompat.Config;
import androidx.emoji2.text.FontRequestEmojiCompatConfig.FontRequestMetadataLoader;
import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback;
import androidx.emoji2.text.EmojiCompat.MetadataRepoLoader;

import com.google.android.datatransport.runtime.backends.TransportBackend;

import app.executors.MultiComponentHandler;

import app.mapping.ui.MacroTemplates;
import app.mapping.ui.WeakViewRegistry;

import app.shared.TypedHolder;

import app.stats.StatsHelper;

import app.core.ExecutorHolder;

import app.activation.ActivationAnalytics;
import app.activation.ActivationController;
import app.activation.ActivationError;
import app.activation.ActivationEvent;
import app.activation.ActivationEventRecord;
import app.activation.ActivationListener;
import app.activation.ActivationPhase;
import app.activation.ActivationSource;
import app.activation.ConnectReason;
import app.activation.Connection;

import device.adb.AdbEnvironment;

import app.util.ValueHolder;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import logging.Logger2;

import app.text.MessageFormatter;

import app.viewstate.ViewStates;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

public final class DispatchTask implements Runnable {

    /**
     * Kinds 0 to 8 select the named cases in run; any other value falls through to the macro path
     * redraw in the default branch.
     */
    public final int kind;
    /**
     * First slot, for example the EventScheduler in kind 0, the AtomicBoolean fence in kind 3, the
     * pending operation list in kind 5 and the path View in the default branch.
     */
    public final Object target;
    /**
     * Second slot, for example the TransportContext in kind 0, the Retrofit Callback in kinds 1
     * and 2, or the Macro in the default branch.
     */
    public final Object source;
    /**
     * Third slot, for example the event in kind 0, the Response or Throwable in kinds 1 and 2, or
     * the executor in kind 4.
     */
    public final Object payload;

    /**
     * Constructor for kind 0. The session argument is accepted but not stored, so only the
     * scheduler, context and event reach run.
     */
    public DispatchTask(EventScheduler target, TransportContext info, MultiComponentHandler session, EventInternal event) {
        this.kind = 0;
        this.target = target;
        this.source = info;
        this.payload = event;
    }

    /**
     * The caller must pair kind with slot values of the types that branch casts to; a mismatch
     * throws ClassCastException in run, not here.
     */
    public DispatchTask(Object object, Object other, Object payload, int kind) {
        this.kind = kind;
        this.target = object;
        this.source = other;
        this.payload = payload;
    }

    /**
     * Kinds 0 and 4 wrap all their work in a catch, and kind 8 wraps only the release call.
     * Exceptions in the other branches reach whatever thread runs the task.
     */
    @Override
    public final void run() {
        // Only kind 8 assigns this; it is declared at method scope, so the other branches never
        // touch it.
        boolean released;
        switch (this.kind) {
            case 0: {
                TransportContext info = (TransportContext) this.source;
                // The backend name is the key into the scheduler's backend map.
                String scheme = info.backendName;
                EventInternal event = (EventInternal) this.payload;
                EventScheduler receiver = (EventScheduler) this.target;
                // getClass acts as a null check: a null scheduler throws NullPointerException
                // here, outside the try, so it is not swallowed.
                receiver.getClass();
                Logger log = EventScheduler.LOGGER;
                try {
                    // An unknown name returns null, so only the warning path runs and nothing is
                    // scheduled.
                    TransportBackend backend = receiver.backends.get(scheme);
                    if (backend == null) {
                        String msg = "Transport backend '" + scheme + "' is not registered";
                        log.warning(msg);
                        // built but never thrown; the failure is only logged
                        new IllegalArgumentException(msg);
                    } else {
                        // Every registered backend is cast to TransportBackend. The decorated
                        // event is what gets scheduled, not the original.
                        EventInternal transformed = ((TransportBackend) backend).decorate(event);
                        SynchronizationGuard scheduler = receiver.guard;
                        // The decorated event goes to the SynchronizationGuard inside this task,
                        // so its work runs within the guard's critical section rather than on this
                        // thread unguarded.
                        GuardedTask task = new GuardedTask(receiver, info, transformed, 0);
                        ((SynchronizationGuard) scheduler).runGuarded(task);
                    }
                } catch (Exception e) {
                    // Any Exception from decorate or runGuarded is logged with its message only
                    // and swallowed, so callers never see scheduling failures.
                    log.warning("Error scheduling event " + e.getMessage());
                }
                return;
            }
            // The cancel flag is read at delivery time. A call cancelled after its response
            // arrived still reports failure, with an IOException saying Canceled, instead of the
            // response.
            case 1: {
                TypedHolder holder = (TypedHolder) this.target;
                // The callback receives the wrapper rather than its delegate as the call.
                ExecutorCallbackCall callWrapper = (ExecutorCallbackCall) holder.secondary;
                boolean canceled = callWrapper.delegate.isCanceled();
                Callback dispatcher = (Callback) this.source;
                if (canceled) {
                    dispatcher.onFailure(callWrapper, new IOException("Canceled"));
                    return;
                } else {
                    dispatcher.onResponse(callWrapper, (Response) this.payload);
                    return;
                }
            }
            // Unlike kind 1, failure delivery makes no cancel check and passes the stored
            // Throwable on unchanged.
            case 2: {
                TypedHolder holder = (TypedHolder) this.target;
                ExecutorCallbackCall callWrapper = (ExecutorCallbackCall) holder.secondary;
                Callback dispatcher = (Callback) this.source;
                dispatcher.onFailure(callWrapper, (Throwable) this.payload);
                return;
            }
            case 3: {
                AtomicBoolean fence = (AtomicBoolean) this.target;
                K2App app = (K2App) this.source;
                AppStartupAction completion = (AppStartupAction) this.payload;
                K2App current = K2App.instance;
                Intrinsics.checkNotNullParameter(app, "this$0");
                // Whichever holder of this shared AtomicBoolean flips it from false to true first
                // wins. If the fence is already true, this timeout does nothing, and once it fires
                // any later flip attempt fails, so completion runs at most once through it.
                if (fence.compareAndSet(false, true)) {
                    String message = "K2App.initializeSdkHeavy timed out; continue without ad sdk ready";
                    Logger2.info(message);
                    // The flag is set before completion is invoked, so code run by the completion
                    // already sees heavy initialisation marked done.
                    app.heavyInitDone = true;
                    completion.invoke();
                }
                return;
            }
            case 4: {
                AdbEnvironment adb = (AdbEnvironment) this.target;
                com.bumptech.glide.e_2 callback = (com.bumptech.glide.e_2) this.source;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.payload;
                // Null check on the environment before the try, so a null target is not routed to
                // the callback.
                adb.getClass();
                try {
                    Config request = com.bumptech.glide.d_2.d(adb.context);
                    // Throwing here sends the missing-provider case into the catch below, so it
                    // reaches the callback like any other failure.
                    if (request == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontRequestMetadataLoader compatSession = (FontRequestMetadataLoader) (MetadataRepoLoader) request.loader;
                    // The executor is assigned while holding the loader's lock, so it is in place
                    // before load is called below.
                    synchronized (compatSession.lock) {
                        compatSession.executor = executor;
                    }
                    ((MetadataRepoLoader) request.loader).load(new MetadataRepoLoaderCallback(callback, executor));
                } catch (Throwable throwable) {
                    // On any failure the throwable goes to the callback and the pool is shut down,
                    // since no load will run on it. On success the executor stays open for the
                    // loader.
                    callback.y(throwable);
                    executor.shutdown();
                }
                return;
            }
            case 5: {
                ArrayList queue = (ArrayList) this.target;
                Operation poppedEntry = (Operation) this.source;
                SpecialEffectsController container = (SpecialEffectsController) this.payload;
                Intrinsics.checkNotNullParameter(container, "this$0");
                // The operation is applied only if it is still pending. It is removed first, so a
                // second task for the same operation finds it gone and does nothing.
                if (queue.contains(poppedEntry)) {
                    queue.remove(poppedEntry);
                    View target = poppedEntry.owner.view;
                    // The operation's final state, an int, is applied to the fragment's view by
                    // ViewStates.
                    int layer = poppedEntry.finalState;
                    Intrinsics.checkNotNullExpressionValue(target, "view");
                    ViewStates.applyState(target, layer);
                }
                return;
            }
            case 6: {
                SpecialEffectsController mover = (SpecialEffectsController) this.target;
                Intrinsics.checkNotNullParameter(mover, "this$0");
                SpecialEffectsInfo listener = (AnimationInfo) this.payload;
                Intrinsics.checkNotNullParameter(listener, "$animationInfo");
                // The container's transition for the animated view is ended before the animation
                // info completes, so the container has released the view by the time completion
                // runs.
                mover.container.endViewTransition((View) this.source);
                listener.complete();
                return;
            }
            case 7: {
                ActivationAnalytics analytics = (ActivationAnalytics) this.target;
                Intrinsics.checkNotNullParameter(analytics, "this$0");
                String eventName = (String) this.source;
                HashMap payload = (HashMap) this.payload;
                ExecutorService io = ExecutorHolder.backgroundExecutor;
                // Records the connection event with the given name and map against the analytics
                // object's application.
                StatsHelper.logEventMap(analytics.application, "connection", eventName, payload);
                return;
            }
            case 8: {
                ActivationController controller = (ActivationController) this.target;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                Connection connection = (Connection) this.source;
                Intrinsics.checkNotNullParameter(connection, "$connection");
                ActivationEventRecord record = (ActivationEventRecord) this.payload;
                // elapsedRealtime is monotonic, so wall-clock changes during the release cannot
                // distort the measured duration.
                long join = SystemClock.elapsedRealtime();
                try {
                    // A throw from release counts as not released, so it takes the warning path
                    // below instead of escaping.
                    released = controller.connectionManager.release(connection);
                } catch (Throwable throwable) {
                    Logger2.error("activation connection release threw", throwable);
                    released = false;
                }
                // For example, a start of 10000 and an end of 10250 give elapsedMs of 250, and the
                // success line reads released in 250ms.
                long elapsedMs = SystemClock.elapsedRealtime() - join;
                if (released) {
                    String message = "activation connection released in " + elapsedMs + "ms";
                    Intrinsics.checkNotNullParameter(message, "message");
                    Logger2.debug(message);
                } else {
                    String message = "activation connection release not confirmed after " + elapsedMs + "ms; thread still alive";
                    Intrinsics.checkNotNullParameter(message, "message");
                    Logger2.warn(message);
                    // The elapsed time, tagged with the joinMs= prefix by MessageFormatter, is the
                    // only value in the new record that does not come from the original.
                    String joinMs = MessageFormatter.withPrefix(elapsedMs, "joinMs=");
                    ActivationEvent event = record.event;
                    Intrinsics.checkNotNullParameter(event, "event");
                    ActivationListener entry = record.entry;
                    Intrinsics.checkNotNullParameter(entry, "entry");
                    ActivationPhase phase = record.phase;
                    Intrinsics.checkNotNullParameter(phase, "phase");
                    ActivationError code = record.errorCode;
                    ActivationSource source = record.source;
                    long connId = record.sessionId;
                    long attempt = record.attempt;
                    long sessionMs = record.sessionElapsedMs;
                    long phaseMs = record.phaseElapsedMs;
                    ConnectReason reason = record.connectReason;
                    // The new record copies the original's session id, event, listener, phase,
                    // attempt, timings, connect reason, error code and source, so the unconfirmed
                    // release is reported in the same activation context.
                    controller.recordEvent(new ActivationEventRecord(connId, event, entry, phase, attempt, sessionMs, phaseMs, reason, code, joinMs, source));
                }
                return;
            }
            default: {
                View view = (View) this.target;
                Macro meta = (Macro) this.source;
                ValueHolder holder = (ValueHolder) this.payload;
                Intrinsics.checkNotNullParameter(view, "$pathView");
                WeakHashMap cache = WeakViewRegistry.cache;
                // The check and the removal happen under the registry lock as one step. A newer
                // task registered for the same view makes this one return without drawing, and
                // only one task can claim a given registration.
                synchronized (cache) {
                    Object registered = cache.get(view);
                    Object expected = holder.value;
                    // A null holder value means the update task was never assigned; this call
                    // throws UninitializedPropertyAccessException, so the throw null after it is
                    // never reached.
                    if (expected == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("updateTask");
                        throw null;
                    }
                    // This is a reference comparison: only the exact Runnable stored in the holder
                    // counts as current.
                    if (registered != ((Runnable) expected)) {
                        return;
                    }
                    Runnable removed = (Runnable) cache.remove(view);
                }
                FrameLayout canvas = (FrameLayout) view.findViewById(R.id.view_joystick_path_edit_container);
                // The registration is already removed at this point, so a view without the
                // container is dropped without a redraw.
                if (canvas == null) {
                    return;
                }
                // Clearing first keeps repeated redraws from stacking duplicate labels and
                // markers.
                canvas.removeAllViews();
                List<RotationState> list = meta.states;
                Intrinsics.checkNotNullExpressionValue(list, "states");
                // States are numbered from 1 in list order, and that number is passed to each tap
                // label.
                int stateIndex = 1;
                for (RotationState state : list) {
                    List<MacroCommand> commands = state.keyDownCommands;
                    Intrinsics.checkNotNullExpressionValue(commands, "keyDownCommands");
                    // The counter restarts at 1 for each list and advances only on taps, so
                    // markers use no numbers; tap, aim-off, tap gives labels 1 and 2.
                    int chunk = 1;
                    for (MacroCommand command : commands) {
                        if (command instanceof TapCommand) {
                            MacroTemplates tplType = WeakViewRegistry.unitLambda;
                            // The fifth argument tags the list: 1 for key-down, 0 for key-up and
                            // -1 for loop. The last flag is true only when the macro has more than
                            // one state.
                            MacroTemplates.addTapLabel(view, canvas, (TapCommand) command, stateIndex, 1, chunk, meta.states.size() != 1);
                            chunk++;
                        }
                        if (command instanceof AimingModeCommand) {
                            AimingModeCommand aim = (AimingModeCommand) command;
                            // An aiming command adds a marker at its stored position only when it
                            // switches aiming off.
                            if (aim.aimingType == MacroCommandAimingType.Off) {
                                MacroTemplates tplType = WeakViewRegistry.unitLambda;
                                PositionData pos = aim.position;
                                Intrinsics.checkNotNullExpressionValue(pos, "position");
                                MacroTemplates.addMarker(view, canvas, pos);
                            }
                        }
                        if (command instanceof VirtualMouseCommand) {
                            VirtualMouseCommand vm = (VirtualMouseCommand) command;
                            // A virtual mouse command adds a marker only when switched on, and
                            // uses the sanitized position rather than a raw one.
                            if (vm.type == MacroCommandSwitch.On) {
                                MacroTemplates tplType = WeakViewRegistry.unitLambda;
                                PositionData pos = vm.sanitizePosition();
                                Intrinsics.checkNotNullExpressionValue(pos, "sanitizePosition(...)");
                                MacroTemplates.addMarker(view, canvas, pos);
                            }
                        }
                    }
                    // The key-up list is drawn the same way with its own counter, tagged 0.
                    List<MacroCommand> upCommands = state.keyUpCommands;
                    Intrinsics.checkNotNullExpressionValue(upCommands, "keyUpCommands");
                    int upChunk = 1;
                    for (MacroCommand command : upCommands) {
                        if (command instanceof TapCommand) {
                            MacroTemplates tplType = WeakViewRegistry.unitLambda;
                            MacroTemplates.addTapLabel(view, canvas, (TapCommand) command, stateIndex, 0, upChunk, meta.states.size() != 1);
                            upChunk++;
                        }
                        if (command instanceof AimingModeCommand) {
                            AimingModeCommand aim = (AimingModeCommand) command;
                            if (aim.aimingType == MacroCommandAimingType.Off) {
                                MacroTemplates tplType = WeakViewRegistry.unitLambda;
                                PositionData pos = aim.position;
                                Intrinsics.checkNotNullExpressionValue(pos, "position");
                                MacroTemplates.addMarker(view, canvas, pos);
                            }
                        }
                        if (command instanceof VirtualMouseCommand) {
                            VirtualMouseCommand vm = (VirtualMouseCommand) command;
                            if (vm.type == MacroCommandSwitch.On) {
                                MacroTemplates tplType = WeakViewRegistry.unitLambda;
                                PositionData pos = vm.sanitizePosition();
                                Intrinsics.checkNotNullExpressionValue(pos, "sanitizePosition(...)");
                                MacroTemplates.addMarker(view, canvas, pos);
                            }
                        }
                    }
                    // The loop list follows with its own counter, tagged -1, so one state can show
                    // three separate tap sequences.
                    List<MacroCommand> loopCommands = state.loopCommands;
                    Intrinsics.checkNotNullExpressionValue(loopCommands, "loopCommands");
                    int loopChunk = 1;
                    for (MacroCommand command : loopCommands) {
                        if (command instanceof TapCommand) {
                            MacroTemplates tplType = WeakViewRegistry.unitLambda;
                            MacroTemplates.addTapLabel(view, canvas, (TapCommand) command, stateIndex, -1, loopChunk, meta.states.size() != 1);
                            loopChunk++;
                        }
                        if (command instanceof AimingModeCommand) {
                            AimingModeCommand aim = (AimingModeCommand) command;
                            if (aim.aimingType == MacroCommandAimingType.Off) {
                                MacroTemplates tplType = WeakViewRegistry.unitLambda;
                                PositionData pos = aim.position;
                                Intrinsics.checkNotNullExpressionValue(pos, "position");
                                MacroTemplates.addMarker(view, canvas, pos);
                            }
                        }
                        if (command instanceof VirtualMouseCommand) {
                            VirtualMouseCommand vm = (VirtualMouseCommand) command;
                            if (vm.type == MacroCommandSwitch.On) {
                                MacroTemplates tplType = WeakViewRegistry.unitLambda;
                                PositionData pos = vm.sanitizePosition();
                                Intrinsics.checkNotNullExpressionValue(pos, "sanitizePosition(...)");
                                MacroTemplates.addMarker(view, canvas, pos);
                            }
                        }
                    }
                    // The state number advances only after all three lists of the current state
                    // are drawn.
                    stateIndex++;
                }
                return;
            }
        }
    }
}
