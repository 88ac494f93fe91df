/*
 * Touch listener of the hybrid-mode test's drag steps, mode chosen at construction. Mode 1 drags
 * the one slider thumb of a SliderState along its track and fires its callback when the thumb is
 * let go near the far end; mode 2 runs the three-finger track step of a SnapController. The same
 * two modes stand in app.overlay2.TouchHandler (modes 1 and 2, over SliderHolder/SliderController),
 * which stays out of the build for its other modes (overlay recording, tap timing).
 */
package listener;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.core.DialogUtils;
import com.daldevan.master.R;
import settings.AppSettings;
import ui.slider.SliderState;
import ui.slider.SnapController;

public final class DelegatingTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int mode;

    public DelegatingTouchListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mode == 1) {
            return onSliderTouch((SliderState) target, event);
        }
        return onTrackTouch((SnapController) target, event);
    }

    private static boolean onSliderTouch(SliderState state, MotionEvent event) {
        int action = event.getAction();
        // vertical is set in landscape, where the track lies along X: the thumb then moves along
        // X with raw X coordinates, otherwise along Y.
        boolean vertical = state.vertical;
        if (action == MotionEvent.ACTION_DOWN) {
            state.pressed = true;
            // position keeps the last raw coordinate, which stays stable while the thumb moves.
            state.position = vertical ? event.getRawX() : event.getRawY();
        } else if (action == MotionEvent.ACTION_UP) {
            state.pressed = false;
            View track = state.track;
            View thumb = state.thumb;
            // Snap zone of 24 dp.
            float snap = track.getResources().getDisplayMetrics().density * 24.0f;
            if (vertical) {
                float trackEnd = track.getX() + track.getWidth() - thumb.getWidth();
                // A release within the snap zone of the far end locks the thumb there and fires
                // the callback; any other release sends the thumb back to the start.
                if (thumb.getX() >= trackEnd - snap) {
                    thumb.setX(trackEnd);
                    state.callback.invoke();
                } else {
                    thumb.setX(track.getX());
                }
            } else {
                float trackEnd = track.getY() + track.getHeight() - thumb.getHeight();
                if (thumb.getY() >= trackEnd - snap) {
                    thumb.setY(trackEnd);
                    state.callback.invoke();
                } else {
                    thumb.setY(track.getY());
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE && state.pressed) {
            View thumb = state.thumb;
            View track = state.track;
            // Adds the movement since the last event, clamped between the track start and the
            // track end minus the thumb size.
            if (vertical) {
                float dx = event.getRawX() - state.position;
                thumb.setX(AppSettings.clamp(thumb.getX() + dx, track.getX(), (track.getX() + track.getWidth()) - thumb.getWidth()));
                state.position = event.getRawX();
            } else {
                float dy = event.getRawY() - state.position;
                thumb.setY(AppSettings.clamp(thumb.getY() + dy, track.getY(), (track.getY() + track.getHeight()) - thumb.getHeight()));
                state.position = event.getRawY();
            }
        }
        return true;
    }

    /**
     * Three fingers, each put on its own track within durationMs of the first, switch on drag
     * mode (settling); then every finger moves its track's marker, and checkAll fires the
     * callback once all markers are at their ends. indexToPartner maps a pointer id to its track,
     * partnerToIndex a track to its pointer, indexToTime a pointer to when it was bound.
     */
    private static boolean onTrackTouch(SnapController controller, MotionEvent event) {
        int actionMasked = event.getActionMasked();
        LinkedHashMap hitRects = controller.indexToRect;
        Map pointerToIndex = controller.indexToPartner;
        Map indexToPointer = controller.partnerToIndex;
        ArrayList tracks = controller.tracks;
        ArrayList thumbs = controller.thumbs;
        boolean horizontal = controller.horizontal;
        if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            // The new pointer is bound to the first track whose hit rect contains it.
            int pointerId = event.getPointerId(event.getActionIndex());
            float x = event.getX(event.getActionIndex());
            float y = event.getY(event.getActionIndex());
            for (int index = 0; index < tracks.size(); index++) {
                Rect rect = (Rect) hitRects.get(index);
                if (rect != null && rect.contains((int) x, (int) y)) {
                    controller.link(pointerId, index, System.currentTimeMillis());
                    // The gesture clock starts with the first bound pointer.
                    if (pointerToIndex.size() == 1) {
                        controller.lastChangeTime = System.currentTimeMillis();
                    }
                    if (controller.settling) {
                        return true;
                    }
                    // A finger that lands later than durationMs after the first resets the
                    // gesture; a third bound finger in time switches drag mode on.
                    if (System.currentTimeMillis() - controller.lastChangeTime > controller.durationMs) {
                        controller.reset();
                        DialogUtils.showToast(controller.hostView.getContext(), R.string.templates_reset);
                    } else if (pointerToIndex.size() == 3) {
                        controller.settling = true;
                        DialogUtils.showToast(controller.hostView.getContext(), R.string.drag_mode);
                    }
                    return true;
                }
            }
            return true;
        }
        if (actionMasked == MotionEvent.ACTION_MOVE) {
            if (!controller.settling) {
                // Outside drag mode, a pointer not yet bound is bound to the first free track it
                // moves into.
                long now = System.currentTimeMillis();
                for (int p = 0; p < event.getPointerCount(); p++) {
                    int pointerId = event.getPointerId(p);
                    if (pointerToIndex.containsKey(pointerId)) continue;
                    for (int index = 0; index < tracks.size(); index++) {
                        Rect rect = (Rect) hitRects.get(index);
                        if (rect != null && rect.contains((int) event.getX(p), (int) event.getY(p)) && !indexToPointer.containsKey(index)) {
                            controller.link(pointerId, index, now);
                            break;
                        }
                    }
                }
                return true;
            }
            // In drag mode each bound pointer centres its track's marker under the finger,
            // clamped to the track.
            for (int p = 0; p < event.getPointerCount(); p++) {
                Object index = pointerToIndex.get(event.getPointerId(p));
                if (index == null) continue;
                View thumb = (View) thumbs.get((Integer) index);
                View track = (View) tracks.get((Integer) index);
                if (horizontal) {
                    int width = track.getWidth() > 0 ? track.getWidth() : track.getLayoutParams().width;
                    thumb.setX(AppSettings.clamp(event.getX(p) - (thumb.getWidth() / 2.0f), track.getX(), (track.getX() + width) - thumb.getWidth()));
                } else {
                    int height = track.getHeight() > 0 ? track.getHeight() : track.getLayoutParams().height;
                    thumb.setY(AppSettings.clamp(event.getY(p) - (thumb.getHeight() / 2.0f), track.getY(), (track.getY() + height) - thumb.getHeight()));
                }
            }
            controller.checkAll();
            return true;
        }
        if (actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_CANCEL && actionMasked != MotionEvent.ACTION_POINTER_UP) {
            return true;
        }
        int pointerId = event.getPointerId(event.getActionIndex());
        Object removedIndex = pointerToIndex.remove(pointerId);
        controller.indexToTime.remove(pointerId);
        if (removedIndex != null) {
            indexToPointer.remove(removedIndex);
        }
        // Outside drag mode, lifting any finger starts the gesture over.
        if (!controller.settling) {
            controller.reset();
            return true;
        }
        if (removedIndex != null) {
            int index = (Integer) removedIndex;
            View thumb = (View) thumbs.get(index);
            View track = (View) tracks.get(index);
            // The same 24 dp snap zone as the slider; here the marker only snaps to the end.
            float snap = track.getResources().getDisplayMetrics().density * 24.0f;
            if (horizontal) {
                int width = track.getWidth() > 0 ? track.getWidth() : track.getLayoutParams().width;
                float end = track.getX() + width - thumb.getWidth();
                if (thumb.getX() >= end - snap) {
                    thumb.setX(end);
                }
            } else {
                int height = track.getHeight() > 0 ? track.getHeight() : track.getLayoutParams().height;
                float end = track.getY() + height - thumb.getHeight();
                if (thumb.getY() >= end - snap) {
                    thumb.setY(end);
                }
            }
        }
        // State is kept when the lifted finger held no track or its marker is at the end;
        // otherwise everything resets.
        if (removedIndex == null || controller.isAtEnd((Integer) removedIndex)) {
            controller.checkAll();
            return true;
        }
        controller.reset();
        return true;
    }
}
