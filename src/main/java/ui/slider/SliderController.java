/*
 * Checks slider thumbs against their tracks by index and fires onComplete once every thumb sits
 * near the far end of its track. Construction records an enlarged touch rectangle per track in
 * rectMap. link stores one-to-one pairings with a timestamp in forwardMap, reverseMap and timeMap,
 * and reset moves every thumb back to its track start and clears those pairings. thumbs must not
 * be longer than tracks, since each thumb index is also read from tracks.
 */
package ui.slider;

import X5.c_2;

import android.graphics.Rect;
import android.view.View;

import com.daldevan.master.HybridModeTestAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

public final class SliderController {
    public final View hostView;
    public final ArrayList tracks;
    public final ArrayList thumbs;
    public final boolean horizontal;
    public final HybridModeTestAction onComplete;
    public final LinkedHashMap forwardMap;
    public final LinkedHashMap timeMap;
    public final LinkedHashMap reverseMap;
    public final LinkedHashMap rectMap;
    public final long animDelay;
    public long lastResetTime;
    public boolean isAnimating;

    public SliderController(View hostView, ArrayList tracks, ArrayList thumbs, boolean horizontal, HybridModeTestAction hybridModeTestAction) {
        U5.Intrinsics.e(hostView, "hostView");
        U5.Intrinsics.e(tracks, "tracks");
        U5.Intrinsics.e(thumbs, "thumbs");
        this.hostView = hostView;
        this.tracks = tracks;
        this.thumbs = thumbs;
        this.horizontal = horizontal;
        this.onComplete = hybridModeTestAction;
        this.forwardMap = new LinkedHashMap();
        this.timeMap = new LinkedHashMap();
        this.reverseMap = new LinkedHashMap();
        this.rectMap = new LinkedHashMap();
        this.animDelay = 1000L;
        this.rectMap.clear();
        if (!this.tracks.isEmpty()) {
            int i = 0;
            for (Object value : this.tracks) {
                int next = i + 1;
                View trackView = (View) value;
                // Before layout getWidth and getHeight are 0, so the layout params size is used
                // instead. That value can be MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than
                // pixels.
                int width = trackView.getWidth() > 0 ? trackView.getWidth() : trackView.getLayoutParams().width;
                int height = trackView.getHeight() > 0 ? trackView.getHeight() : trackView.getLayoutParams().height;
                float centerX = trackView.getX() + (((float)width) / 2.0f);
                float centerY = trackView.getY() + (((float)height) / 2.0f);
                // Touch area is 1.5 times the track size, centred on the track.
                Rect rect = new Rect((int)(centerX - ((((float)width) * 1.5f) / 2.0f)), (int)(centerY - ((((float)height) * 1.5f) / 2.0f)), (int)(centerX + ((((float)width) * 1.5f) / 2.0f)), (int)(centerY + ((((float)height) * 1.5f) / 2.0f)));
                // Keyed by track index. Example: a 100x40 track at (10, 20) has centre (60, 40)
                // and gets Rect(-15, 10, 135, 70).
                this.rectMap.put(i, rect);
                i = next;
            }
        }
    }

    /**
     * Pairs i with i2 and stamps the pair with j, but does nothing when i2 is already a target.
     * Reusing an existing i overwrites its forwardMap and timeMap entries, while its old target
     * stays in reverseMap.
     */
    public final void link(int i, int i2, long j) {
        LinkedHashMap linkedHashMap = this.reverseMap;
        if (!linkedHashMap.containsKey(i2)) {
            this.forwardMap.put(i, i2);
            linkedHashMap.put(i2, i);
            this.timeMap.put(i, j);
        }
    }

    /**
     * Walks thumb indices 0 to size-1 and stops at the first unaligned thumb. With no thumbs the
     * range is empty, and onComplete fires whichever branch handles that empty range.
     */
    public final void notifyIfAligned() {
        ArrayList arrayList = this.thumbs;
        U5.Intrinsics.e(arrayList, "<this>");
        X5.a_2 indices = new c_2(0, arrayList.size() - 1, 1);
        if (indices instanceof Collection && ((Collection) indices).isEmpty()) {
            this.onComplete.invoke();
            return;
        }
        X5.b iterator = indices.iterator();
        boolean allAligned = true;
        while (iterator.c) {
            if (!isAligned(iterator.a())) {
                allAligned = false;
                break;
            }
        }
        if (allAligned) {
            this.onComplete.invoke();
        }
    }

    /**
     * A thumb counts as aligned when its position is within 24 dp of the track end, which is track
     * start plus track size minus thumb size. Example: density 2, track x 0, width 600 and thumb
     * width 100 give an end of 500 and a threshold of 48, so thumb x 452 or more passes. Thumb
     * size has no layout params fallback.
     */
    public final boolean isAligned(int i) {
        View thumbView = (View)this.thumbs.get(i);
        View trackView = (View)this.tracks.get(i);
        float density = trackView.getResources().getDisplayMetrics().density;
        float threshold = 24.0f * density;
        if (this.horizontal) {
            int width = trackView.getWidth() > 0 ? trackView.getWidth() : trackView.getLayoutParams().width;
            float endX = trackView.getX() + width - thumbView.getWidth();
            if (!(thumbView.getX() >= endX - threshold)) {
                return false;
            }
        } else {
            int height = trackView.getHeight() > 0 ? trackView.getHeight() : trackView.getLayoutParams().height;
            float endY = trackView.getY() + height - thumbView.getHeight();
            return thumbView.getY() >= endY - threshold;
        }
        return true;
    }

    /**
     * Moves each thumb to its track's x when horizontal, or its track's y otherwise. It clears the
     * three pairing maps but leaves rectMap, records the reset time in milliseconds and clears
     * isAnimating.
     */
    public final void reset() {
        int i = 0;
        for (Object item : this.thumbs) {
            // Guards against an overflowed index; with a list size within int range this branch is
            // never taken.
            if (i < 0) {
                H5.j_2.x();
                throw null;
            }
            View thumbView = (View) item;
            if (this.horizontal) {
                thumbView.setX(((View)this.tracks.get(i)).getX());
            } else {
                thumbView.setY(((View)this.tracks.get(i)).getY());
            }
            i++;
        }
        this.forwardMap.clear();
        this.timeMap.clear();
        this.reverseMap.clear();
        this.lastResetTime = System.currentTimeMillis();
        this.isAnimating = false;
    }
}
