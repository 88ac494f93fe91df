/*
 * Routes touch events on a view to one of four gesture handlers, chosen by mode, each working on
 * state held in its target. Mode 0 records a single-finger gesture into the static RecordState. On
 * release it opens either a tap shortcut reader or a swipe mapping editor, depending on whether
 * the finger left a 1 dp zone around its first point. Mode 1 drives a single slide-to-confirm
 * thumb. Mode 2 handles several sliders touched at once, switching into drag mode when three
 * fingers rest on sliders. Any other mode stamps tap release times on a TapTracker without
 * consuming the event.
 */
package app.overlay2;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import app.core.ExecutorHolder;
import app.core.MediaTrigger;
import app.core.SettingsLauncherState;
import app.stats.StatsHelper;
import com.daldevan.base.PathPoint;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.Swipe;
import com.daldevan.base.mapping.key.cmd.PathPosition;
import com.daldevan.master.HybridModeTestAction;
import com.daldevan.master.R;
import kotlinx.coroutines.CoroutineScope;
import settings.AppSettings;
import kotlin.jvm.internal.Intrinsics;
import ui.slider.SliderController;
import ui.slider.SliderHolder;
import tap.TapTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class TouchHandler implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public TouchHandler(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            case 0:
                // The DisplayCache supplies the context, used for density, statistics and the
                // editors. With a null context nothing is recorded, and false is returned so the
                // event is not consumed.
                DisplayCache manager = (DisplayCache) this.target;
                Intrinsics.checkNotNullParameter(manager, "$manager");
                boolean handled = false;
                Intrinsics.checkNotNull(v);
                Intrinsics.checkNotNull(event);
                ContextWrapper context = manager.context;
                if (context != null) {
                    handled = true;
                    // Converts 1 dp to pixels, rounded: density 2.75 gives 3.25, which becomes 3
                    // px, and density 1 gives 1 px.
                    int threshold = (int) ((1 * context.getResources().getDisplayMetrics().density) + 0.5f);
                    int action = event.getAction();
                    // Action 0 is down, 1 is up and 2 is move. Any other action records nothing
                    // but is still consumed.
                    if (action != 0) {
                        if (action != 1) {
                            if (action == 2) {
                                long currentTime = System.currentTimeMillis();
                                // Move samples are kept at most once per 10 ms, each storing the
                                // milliseconds since the previous sample; samples at 1000 and 1016
                                // give a delay of 16. A skipped sample still goes through the
                                // threshold check below.
                                if (currentTime - RecordState.lastTimestamp >= 10) {
                                    RecordState.pending.add(new PathPoint(new com.daldevan.base.Point((int) event.getX(), (int) event.getY()), (int) (currentTime - RecordState.lastTimestamp)));
                                    RecordState.lastTimestamp = currentTime;
                                }
                                // The comparison is against the first point, which the down event
                                // seeded. Once ready is true it stays true until the next down,
                                // even if the finger comes back.
                                if (Math.abs(event.getX() - ((PathPoint) RecordState.pending.get(0)).point.x) > threshold || Math.abs(event.getY() - ((PathPoint) RecordState.pending.get(0)).point.y) > threshold) {
                                    RecordState.ready = true;
                                }
                            }
                        } else {
                            long currentTime2 = System.currentTimeMillis();
                            long lastTime = RecordState.lastTimestamp;
                            // The release point is always appended, whatever the 10 ms throttle
                            // says, with its delay measured from the last stored sample.
                            RecordState.pending.add(new PathPoint(new com.daldevan.base.Point((int) event.getX(), (int) event.getY()), (int) (currentTime2 - lastTime)));
                            float finalX = event.getX();
                            float finalY = event.getY();
                            // A finger that never left the 1 dp zone counts as a tap at the
                            // release coordinates.
                            if (!RecordState.ready) {
                                ExecutorService executorService = ExecutorHolder.backgroundExecutor;
                                StatsHelper.logEvent(context, "float", "add_tap", 1);
                                KeymapOverlay.showShortcutReader(false, null, true, null, null, new ShortcutMappingHandler(context, finalX, finalY), 52);
                            } else {
                                ExecutorService executorService2 = ExecutorHolder.backgroundExecutor;
                                StatsHelper.logEvent(context, "float", "add_swipe", 1);
                                ArrayList<PathPosition> arrayList = new ArrayList();
                                // Each sample is converted from pixels through pixelToPosition,
                                // and its recorded delay is kept.
                                for (PathPoint pathPoint : (ArrayList<PathPoint>) RecordState.pending) {
                                    arrayList.add(new PathPosition(OverlayHelper.pixelToPosition(pathPoint.point.x, pathPoint.point.y, context), pathPoint.delay));
                                }
                                // With fewer than two points no swipe is built and no editor
                                // opens.
                                if (arrayList.size() >= 2) {
                                    Swipe swipe = new Swipe();
                                    swipe.shortcut = new Shortcut();
                                    // The swipe's position is its first path point.
                                    // updateShortcuts runs only after the path is assigned.
                                    com.daldevan.base.Point pos = ((PathPosition) arrayList.get(0)).point;
                                    swipe.position = pos;
                                    swipe.path = arrayList;
                                    swipe.updateShortcuts();
                                    CoroutineScope appScope = CoroutineScopes.appScope;
                                    MappingViewBinder.showMappingEditor(swipe, true);
                                }
                            }
                        }
                    } else {
                        // A down event starts a fresh gesture: it drops the previous points, seeds
                        // the first point with a delay of 0 and clears ready.
                        RecordState.lastTimestamp = System.currentTimeMillis();
                        RecordState.pending.clear();
                        RecordState.pending.add(new PathPoint(new com.daldevan.base.Point((int) event.getX(), (int) event.getY()), 0));
                        RecordState.ready = false;
                    }
                }
                return handled;
            case 1:
                // When holder.vertical is true the thumb moves along X using raw X; when it is
                // false, along Y. progress holds the last raw coordinate, not a fraction.
                SliderHolder holder = (SliderHolder) this.target;
                Intrinsics.checkNotNull(event);
                int action2 = event.getAction();
                boolean vertical = holder.vertical;
                if (action2 == 0) {
                    holder.dragging = true;
                    // Stores the starting raw coordinate so that each move can apply only its
                    // delta.
                    holder.progress = vertical ? event.getRawX() : event.getRawY();
                } else if (action2 == 1) {
                    holder.dragging = false;
                    View track = holder.track;
                    View thumb = holder.thumb;
                    // The snap range is 24 dp in pixels, for example 72 px at density 3.
                    float density = track.getResources().getDisplayMetrics().density * 24.0f;
                    HybridModeTestAction listener = holder.listener;
                    if (vertical) {
                        float trackEnd = track.getX() + track.getWidth() - thumb.getWidth();
                        // Example: a track at x 100 with width 600 and a thumb of width 100 gives
                        // an end of 600. A thumb at 530 is at least 600 - 72, so it snaps to 600
                        // and fires the listener.
                        if (thumb.getX() >= trackEnd - density) {
                            thumb.setX(trackEnd);
                            listener.invoke();
                        } else {
                            // Short of the snap range, the thumb returns to the track start
                            // without calling the listener.
                            thumb.setX(track.getX());
                        }
                    } else {
                        float trackEnd2 = track.getY() + track.getHeight() - thumb.getHeight();
                        if (thumb.getY() >= trackEnd2 - density) {
                            thumb.setY(trackEnd2);
                            listener.invoke();
                        } else {
                            thumb.setY(track.getY());
                        }
                    }
                } else if (action2 == 2 && holder.dragging) {
                    View thumb2 = holder.thumb;
                    View track2 = holder.track;
                    if (vertical) {
                        float x = event.getRawX() - holder.progress;
                        // The delta is added to the current position and clamped to [track start,
                        // track end minus thumb size], so the thumb never leaves the track.
                        // progress is then advanced so the next move is incremental.
                        thumb2.setX(AppSettings.clamp(thumb2.getX() + x, track2.getX(), (track2.getX() + track2.getWidth()) - thumb2.getWidth()));
                        holder.progress = event.getRawX();
                    } else {
                        float y2 = event.getRawY() - holder.progress;
                        thumb2.setY(AppSettings.clamp(thumb2.getY() + y2, track2.getY(), (track2.getY() + track2.getHeight()) - thumb2.getHeight()));
                        holder.progress = event.getRawY();
                    }
                }
                // Every event is consumed in this mode.
                return true;
            case 2:
                // pointerToIndex maps pointer ids to slider indexes, and indexToPointer maps the
                // other way. hitRects gives each slider's touch rectangle by index.
                SliderController controller = (SliderController) this.target;
                Intrinsics.checkNotNull(event);
                int actionMasked = event.getActionMasked();
                LinkedHashMap hitRects = controller.hitRects;
                LinkedHashMap pointerToIndex = controller.pointerToIndex;
                ArrayList tracks = controller.tracks;
                // ACTION_POINTER_DOWN leaves this block and shares the ACTION_DOWN handling below
                pointerDown:
                if (actionMasked != 0) {
                    Map indexToPointer = controller.indexToPointer;
                    boolean horizontal = controller.horizontal;
                    ArrayList thumbs = controller.thumbs;
                    // Actions 1 (up), 3 (cancel) and 6 (pointer up) fall through to the release
                    // handling, and 2 (move) is handled in the block below.
                    if (actionMasked != 1) {
                        if (actionMasked != 2) {
                            if (actionMasked != 3) {
                                if (actionMasked == 5) {
                                    break pointerDown;
                                }
                                if (actionMasked != 6) {
                                    // Any other masked action is consumed without changing state.
                                    return true;
                                }
                            }
                        } else {
                            // Outside drag mode, a pointer not yet tracked that slides into a
                            // slider's rectangle is assigned to the first such slider that
                            // indexToPointer does not already hold. Each pointer claims at most
                            // one slider.
                            if (!controller.dragMode) {
                                long currentTimeMillis = System.currentTimeMillis();
                                int pointerCount = event.getPointerCount();
                                for (int pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
                                    int pointerId = event.getPointerId(pointerIndex);
                                    if (!pointerToIndex.containsKey(Integer.valueOf(pointerId))) {
                                        float x2 = event.getX(pointerIndex);
                                        float y3 = event.getY(pointerIndex);
                                        int size = tracks.size();
                                        for (int sliderIndex = 0; sliderIndex < size; sliderIndex++) {
                                            Rect rect = (Rect) hitRects.get(Integer.valueOf(sliderIndex));
                                            if (rect != null && rect.contains((int) x2, (int) y3) && !indexToPointer.containsKey(Integer.valueOf(sliderIndex))) {
                                                controller.trackPointer(pointerId, sliderIndex, currentTimeMillis);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // In drag mode each tracked pointer centres its thumb on the finger,
                            // clamped to the track. Example: a track at 0 with width 500, a thumb
                            // of width 100 and a finger at 480 give 430, which is clamped to 400.
                            if (controller.dragMode) {
                                int pointerCount2 = event.getPointerCount();
                                for (int pointerIndex = 0; pointerIndex < pointerCount2; pointerIndex++) {
                                    Object index = pointerToIndex.get(Integer.valueOf(event.getPointerId(pointerIndex)));
                                    if (index != null) {
                                        int intValue = ((Number) index).intValue();
                                        View thumb = (View) thumbs.get(intValue);
                                        View track = (View) tracks.get(intValue);
                                        if (horizontal) {
                                            float x3 = event.getX(pointerIndex);
                                            int width = track.getWidth();
                                            // A width of 0 or less means the track has not been
                                            // measured yet, so the width requested in the layout
                                            // params is used instead.
                                            if (width <= 0) {
                                                width = track.getLayoutParams().width;
                                            }
                                            float x4 = track.getX();
                                            float width2 = (track.getX() + width) - thumb.getWidth();
                                            thumb.setX(AppSettings.clamp(x3 - (thumb.getWidth() / 2.0f), x4, width2));
                                        } else {
                                            float y4 = event.getY(pointerIndex);
                                            int height = track.getHeight();
                                            if (height <= 0) {
                                                height = track.getLayoutParams().height;
                                            }
                                            float y5 = track.getY();
                                            float height2 = (track.getY() + height) - thumb.getHeight();
                                            thumb.setY(AppSettings.clamp(y4 - (thumb.getHeight() / 2.0f), y5, height2));
                                        }
                                    }
                                }
                                // Runs once per move event, after every tracked thumb has been
                                // placed.
                                controller.dispatchUpdate();
                            }
                            return true;
                        }
                    }
                    // The pointer at the action index is removed from both maps and from
                    // pointerDownTimes. A pointer that never hit a slider gives a null index.
                    int pointerId2 = event.getPointerId(event.getActionIndex());
                    Object removedIndex = pointerToIndex.remove(Integer.valueOf(pointerId2));
                    controller.pointerDownTimes.remove(Integer.valueOf(pointerId2));
                    if (removedIndex != null) {
                        indexToPointer.remove(removedIndex);
                    }
                    // Outside drag mode any release resets the controller, so lifting a finger
                    // before drag mode starts ends the whole gesture.
                    if (!controller.dragMode) {
                        controller.reset();
                        return true;
                    }
                    if (removedIndex != null) {
                        int intValue2 = ((Number) removedIndex).intValue();
                        View thumb = (View) thumbs.get(intValue2);
                        View track = (View) tracks.get(intValue2);
                        // In drag mode the released thumb snaps to the track end if it is within
                        // 24 dp of it. Otherwise it stays where it was released.
                        float snapRange = track.getResources().getDisplayMetrics().density * 24.0f;
                        if (horizontal) {
                            int width3 = track.getWidth();
                            if (width3 <= 0) {
                                width3 = track.getLayoutParams().width;
                            }
                            float x5 = track.getX() + width3;
                            float width4 = x5 - thumb.getWidth();
                            if (thumb.getX() >= width4 - snapRange) {
                                thumb.setX(width4);
                            }
                        } else {
                            int height3 = track.getHeight();
                            if (height3 <= 0) {
                                height3 = track.getLayoutParams().height;
                            }
                            float y6 = track.getY() + height3;
                            float height4 = y6 - thumb.getHeight();
                            if (thumb.getY() >= height4 - snapRange) {
                                thumb.setY(height4);
                            }
                        }
                    }
                    // An untracked pointer, or a slider that isAtEnd reports as finished, leads to
                    // an update. A slider released short of its end resets everything.
                    if (removedIndex == null || controller.isAtEnd(((Number) removedIndex).intValue())) {
                        controller.dispatchUpdate();
                        return true;
                    }
                    controller.reset();
                    return true;
                }
                // A new pointer goes to the first slider, by index, whose rectangle contains it.
                // Touches outside every rectangle are consumed and ignored.
                int pointerId3 = event.getPointerId(event.getActionIndex());
                float x6 = event.getX(event.getActionIndex());
                float y7 = event.getY(event.getActionIndex());
                int size2 = tracks.size();
                for (int sliderIndex = 0; sliderIndex < size2; sliderIndex++) {
                    Rect rect2 = (Rect) hitRects.get(Integer.valueOf(sliderIndex));
                    if (rect2 != null) {
                        if (rect2.contains((int) x6, (int) y7)) {
                            controller.trackPointer(pointerId3, sliderIndex, System.currentTimeMillis());
                            // The first touch time is set only when this pointer is the only one
                            // tracked, so later fingers are timed from the first.
                            if (pointerToIndex.size() == 1) {
                                controller.firstTouchTime = System.currentTimeMillis();
                            }
                            // Once drag mode is on, further fingers are only tracked, with no
                            // timeout or count check.
                            if (controller.dragMode) {
                                return true;
                            }
                            // Example: with a gestureTimeout of 500, a finger landing 700 ms after
                            // the first resets the gesture with a toast instead of counting toward
                            // drag mode.
                            if (System.currentTimeMillis() - controller.firstTouchTime > controller.gestureTimeout) {
                                controller.reset();
                                ExecutorService executorService3 = SettingsLauncherState.executor;
                                Context context2 = controller.rootView.getContext();
                                Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                                MediaTrigger.showToastRes(context2, R.string.templates_reset);
                                return true;
                            } else if (pointerToIndex.size() == 3) {
                                controller.dragMode = true;
                                ExecutorService executorService4 = SettingsLauncherState.executor;
                                Context context3 = controller.rootView.getContext();
                                Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
                                MediaTrigger.showToastRes(context3, R.string.drag_mode);
                                return true;
                            } else {
                                return true;
                            }
                        }
                    }
                }
                return true;
            default:
                TapTracker counter = (TapTracker) this.target;
                // Only release events are handled. The 0–300 ms window is checked against the
                // previous stamp, and then the tracker is reset, marked ready and stamped with the
                // current time.
                if (event.getAction() == 1) {
                    long elapsed = System.currentTimeMillis() - counter.lastTapTime;
                    if ((0 > elapsed || elapsed >= 301 ? 1 : 0) != 0) {
                        counter.tapReady = false;
                    }
                    counter.reset();
                    counter.tapReady = true;
                    counter.lastTapTime = System.currentTimeMillis();
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
        }
    }
}
