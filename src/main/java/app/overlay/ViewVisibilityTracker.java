/*
 * Counts how many registered overlay views are on screen and combines that count with other inputs
 * read through ReadyResult to pick a numeric runtime mode for ReadyResult.applyMode. Those inputs
 * are the float window manager's build state, the stream state, the display mode and the
 * per-window states. Views are held in two static identity sets, and only shownViews is read here.
 */
package app.overlay;

import android.content.Context;
import android.view.View;

import com.daldevan.master.K2App;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.context.AppContextProvider;

public abstract class ViewVisibilityTracker {
    public static final Set<View> shownViews;
    public static final Set<View> trackedViews;

    static {
        // Identity-backed sets compare views by reference, so two distinct views count separately
        // even if equals would match them.
        Set<View> shownSet = Collections.newSetFromMap(new IdentityHashMap<>());
        shownViews = shownSet;
        Set<View> trackedSet = Collections.newSetFromMap(new IdentityHashMap<>());
        trackedViews = trackedSet;
    }

    /**
     * A view whose isShown throws is counted as visible, so a failing check raises the count
     * instead of lowering it.
     */
    public static int countVisibleViews() {
        boolean shown;
        Set<View> set = shownViews;
        if (set != null && set.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (View view : set) {
            try {
                shown = view.isShown();
            } catch (Throwable unused) {
                shown = true;
            }
            if (shown) {
                int next = count + 1;
                // The next < 0 test catches int overflow past Integer.MAX_VALUE and throws instead
                // of wrapping to a negative count.
                if (next < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
                count = next;
            }
        }
        return count;
    }

    public static void updateRuntimeMode() {
        int visibleCount = countVisibleViews();
        int mode = 0;
        boolean anyVisible = visibleCount > 0;
        K2App app = K2App.instance;
        Context context = AppContextProvider.getContext();
        // No mode is applied at all when the context is missing or this check on it fails, and the
        // view count taken above is dropped.
        if (context == null || !com.bumptech.glide.e_2.r(context)) {
            return;
        }
        Integer streamState = ReadyResult.readStreamState(context);
        int displayMode = ReadyResult.readDisplayMode(context);
        // Only a stream state of exactly 0 skips this block, which leaves mode 0 for the final
        // applyMode; a null stream state enters it.
        if (streamState == null || streamState.intValue() != 0) {
            Object companion = FloatWindowManager.Companion;
            FloatWindowManager manager = ReadyResult.getFloatWindowManager();
            synchronized (manager) {
                // The build state is read under the manager's monitor. BUILDING or RESETTING, or
                // any visible tracked view, yields mode 1 and skips the window scan.
                if (manager.buildState == BuildState.BUILDING || manager.buildState == BuildState.RESETTING) {
                    mode = 1;
                }
            }
            if (mode != 0 || anyVisible) {
                mode = 1;
            } else {
                LinkedHashMap states = ReadyResult.collectWindowStates(context);
                LinkedHashMap knownStates = new LinkedHashMap<>();
                for (Map.Entry entry : (Set<Map.Entry>) states.entrySet()) {
                    // Windows reporting "unknown" are dropped, so they neither block nor satisfy
                    // the stability test below.
                    if (!((WindowState) entry.getValue()).visibility.equals("unknown")) {
                        knownStates.put(entry.getKey(), entry.getValue());
                    }
                }
                // A non-empty set of windows that are all visible and stable gets mode 5
                checkStable: {
                    if (!knownStates.isEmpty()) {
                        Iterable values = (Iterable) knownStates.values();
                        if (values instanceof Collection && ((Collection) values).isEmpty()) {
                            mode = 5;
                            ReadyResult.applyMode(context, mode);
                            return;
                        }
                        // One window that is not "visible", or whose stableCount is below 2,
                        // breaks out to the display-based choice. For example, stable counts 2 and
                        // 3 give mode 5, but 2 and 1 fall through.
                        for (WindowState state : (Iterable<WindowState>) values) {
                            if (state.visibility.equals("visible") && state.stableCount >= 2) {
                                continue;
                            }
                            break checkStable;
                        }
                        mode = 5;
                        ReadyResult.applyMode(context, mode);
                        return;
                    }
                }
                // Stream state 2 with display mode 1 gives 4, display mode 2 gives 3, display mode
                // 1 otherwise gives 2, and anything else gives 5. For example, a null stream state
                // with display mode 1 gives 2.
                if (streamState != null && (streamState.intValue() == 2 && displayMode == 1)) {
                    mode = 4;
                } else if (displayMode == 2) {
                    mode = 3;
                } else if (displayMode == 1) {
                    mode = 2;
                } else {
                    mode = 5;
                }
            }
        }
        ReadyResult.applyMode(context, mode);
    }
}
