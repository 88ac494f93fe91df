package app.overlay2;

import android.content.ContextWrapper;
import android.view.MotionEvent;
import android.view.View;

import app.core.ExecutorHolder;
import app.stats.StatsHelper;
import com.daldevan.base.PathPoint;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.TriggerType;
import com.daldevan.base.mapping.key.Swipe;
import com.daldevan.base.mapping.key.cmd.PathPosition;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Touch listener of the keymap container's floating_root: records a tap or a swipe drawn on the
 * screen and opens the add-mapping flow for it. A tap opens the shortcut reader for a mapping at
 * the release point; a swipe of two points or more opens the mapping editor on a new Swipe along
 * the recorded path. (Kind 0 of the merged app.overlay2.TouchHandler, which stays out of the
 * build.)
 */
public final class KeymapTouchRecorder implements View.OnTouchListener {
    public final FloatManager manager;

    public KeymapTouchRecorder(FloatManager manager) {
        this.manager = manager;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        FloatManager manager = this.manager;
        Intrinsics.checkNotNullParameter(manager, "$manager");
        boolean handled = false;
        Intrinsics.checkNotNull(v);
        Intrinsics.checkNotNull(event);
        ContextWrapper context = manager.context;
        if (context != null) {
            handled = true;
            // One density-independent pixel, rounded to the nearest pixel. For example,
            // density 2.75 gives (2.75 + 0.5) = 3.25, so the threshold is 3 px.
            int threshold = (int) ((1 * context.getResources().getDisplayMetrics().density) + 0.5f);
            int action = event.getAction();
            // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE. Other actions
            // change nothing here but are still consumed.
            if (action != 0) {
                if (action != 1) {
                    if (action == 2) {
                        long currentTime = System.currentTimeMillis();
                        // Move samples are kept at most once every 10 ms. Each stored
                        // delay is the time since the previous kept point, not since the
                        // down event.
                        if (currentTime - RecordState.lastTimestamp >= 10) {
                            RecordState.pending.add(new PathPoint(new com.daldevan.base.Point((int) event.getX(), (int) event.getY()), (int) (currentTime - RecordState.lastTimestamp)));
                            RecordState.lastTimestamp = currentTime;
                        }
                        // This reads point 0, which ACTION_DOWN always stores first. Once
                        // the finger goes more than the threshold from the start on either
                        // axis, the gesture counts as a swipe. The flag stays set until
                        // the next ACTION_DOWN.
                        if (Math.abs(event.getX() - ((PathPoint) RecordState.pending.get(0)).point.x) > threshold || Math.abs(event.getY() - ((PathPoint) RecordState.pending.get(0)).point.y) > threshold) {
                            RecordState.ready = true;
                        }
                    }
                } else {
                    long currentTime2 = System.currentTimeMillis();
                    long lastTime = RecordState.lastTimestamp;
                    // The release point is always added, even if less than 10 ms has
                    // passed since the last sample.
                    RecordState.pending.add(new PathPoint(new com.daldevan.base.Point((int) event.getX(), (int) event.getY()), (int) (currentTime2 - lastTime)));
                    float finalX = event.getX();
                    float finalY = event.getY();
                    // If the finger never left the threshold, the gesture is a tap at the
                    // release position and the recorded path is dropped.
                    if (!RecordState.ready) {
                        ExecutorService executorService = ExecutorHolder.backgroundExecutor;
                        StatsHelper.logEvent(context, "float", "add_tap", 1);
                        KeymapOverlayKt.showShortcutReader(false, false, TriggerType.Sync, true, null, null, false, new ShortcutMappingHandler(context, finalX, finalY));
                    } else {
                        ExecutorService executorService2 = ExecutorHolder.backgroundExecutor;
                        StatsHelper.logEvent(context, "float", "add_swipe", 1);
                        ArrayList<PathPosition> arrayList = new ArrayList();
                        for (PathPoint pathPoint : (ArrayList<PathPoint>) RecordState.pending) {
                            arrayList.add(new PathPosition(OverlayHelper.pixelToPosition(pathPoint.point.x, pathPoint.point.y, context), pathPoint.delay));
                        }
                        // A swipe needs at least a start point and an end point. With
                        // fewer, no editor is opened.
                        if (arrayList.size() >= 2) {
                            Swipe swipe = new Swipe();
                            swipe.shortcut = new Shortcut();
                            PositionData pos = ((PathPosition) arrayList.get(0)).point;
                            // The swipe is anchored at the first recorded point.
                            swipe.position = pos;
                            swipe.path = arrayList;
                            swipe.updateShortcuts();
                            CoroutineScope appScope = CoroutineScopes.appScope;
                            MappingViewBinder.showMappingAttributesFloat(swipe, true);
                        }
                    }
                }
            } else {
                // A new press discards any earlier path. The first point has a delay of 0
                // and starts the 10 ms sampling clock.
                RecordState.lastTimestamp = System.currentTimeMillis();
                RecordState.pending.clear();
                RecordState.pending.add(new PathPoint(new com.daldevan.base.Point((int) event.getX(), (int) event.getY()), 0));
                RecordState.ready = false;
            }
        }
        // Returns false only when there is no context, which leaves the event unconsumed.
        return handled;
    }
}
