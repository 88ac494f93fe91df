/*
 * Tracks whether each slider thumb has been dragged to the far end of its track, and fires a
 * callback once all of them are there. Thumbs and tracks are paired by list index, so both lists
 * must have the same order, and tracks needs at least as many entries as thumbs. The constructor
 * builds an enlarged hit rectangle for each track. link records one-to-one pairings of a thumb
 * index and a partner index with a time. checkAll tests every thumb through isAtEnd, and reset
 * moves the thumbs back to their track starts and clears the pairings.
 */
package ui.slider;

import android.graphics.Rect;
import android.view.View;

import com.daldevan.master.HybridModeActionCallback;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class SnapController {
    public final View hostView;
    public long lastChangeTime;
    /**
     * reset clears this flag and stamps lastChangeTime with the current time.
     */
    public boolean settling;
    public final ArrayList tracks;
    public final ArrayList thumbs;
    public final long durationMs;
    public final boolean horizontal;
    public final HybridModeActionCallback callback;
    /**
     * link keeps the pairing maps in step, and reset clears them together. indexToRect is filled
     * once in the constructor and keyed by 0-based track index.
     */
    public final LinkedHashMap indexToPartner;
    public final LinkedHashMap indexToTime;
    public final LinkedHashMap partnerToIndex;
    public final LinkedHashMap indexToRect;

    public SnapController(final View hostView, final ArrayList tracks, final ArrayList thumbs, final boolean horizontal, final HybridModeActionCallback onFinished) {
        Intrinsics.checkNotNullParameter(hostView, "hostView");
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        Intrinsics.checkNotNullParameter(thumbs, "thumbs");
        this.hostView = hostView;
        this.tracks = tracks;
        this.thumbs = thumbs;
        this.horizontal = horizontal;
        this.callback = onFinished;
        this.indexToPartner = new LinkedHashMap();
        this.indexToTime = new LinkedHashMap();
        this.partnerToIndex = new LinkedHashMap();
        this.indexToRect = new LinkedHashMap();
        this.durationMs = 1000L;
        this.indexToRect.clear();
        if (!tracks.isEmpty()) {
            int trackIndex = 0;

            for (final Object item : tracks) {
                ++trackIndex;

                View trackView1 = (View) item;
                // An unmeasured view reports a width of 0, so its layout params size is used
                // instead, which lets hit boxes be built before the first layout pass.
                int trackWidth = (trackView1.getWidth() > 0) ? trackView1.getWidth() : trackView1.getLayoutParams().width;
                int trackHeight = (trackView1.getHeight() > 0) ? trackView1.getHeight() : trackView1.getLayoutParams().height;
                final float centerX = (float) trackWidth / 2.0f + trackView1.getX();
                final float centerY = (float) trackHeight / 2.0f + trackView1.getY();
                // Hit area is the track enlarged by half around its center
                final float hitboxWidth = (float) trackWidth * 1.5f;
                final float hitboxHeight = (float) trackHeight * 1.5f;
                // A track at x 100, y 50 sized 200 by 40 has its center at 200, 70, giving a 300
                // by 60 box from 50, 40 to 350, 100. The int casts truncate fractional edges
                // toward zero.
                final Rect hitbox = new Rect((int) (centerX - hitboxWidth / (float) 2), (int) (centerY - hitboxHeight / (float) 2), (int) (centerX + hitboxWidth / (float) 2), (int) (centerY + hitboxHeight / (float) 2));
                // trackIndex is bumped before use, so subtracting 1 gives keys 0, 1, 2 that match
                // list positions.
                this.indexToRect.put((trackIndex - 1), hitbox);
            }
        }
    }

    /**
     * If the partner is already claimed the call does nothing, so the first thumb linked to a
     * partner keeps it. Repeating a thumb index with a new partner overwrites that thumb's partner
     * and time.
     */
    public final void link(final int thumbIndex, final int partnerIndex, final long time) {
        if (this.partnerToIndex.containsKey(partnerIndex)) return;
        this.indexToPartner.put(Integer.valueOf(thumbIndex), Integer.valueOf(partnerIndex));
        this.partnerToIndex.put(Integer.valueOf(partnerIndex), Integer.valueOf(thumbIndex));
        this.indexToTime.put(Integer.valueOf(thumbIndex), Long.valueOf(time));
    }

    /**
     * Returns at the first thumb not at its end, so the callback fires only when every thumb is
     * there; with no thumbs it fires at once. Each call can fire it again.
     */
    public final void checkAll() {
        for (int index = 0; index <= this.thumbs.size() - 1; index++) {
            if (!isAtEnd(index)) {
                return;
            }
        }

        this.callback.invoke();
    }

    public final boolean isAtEnd(final int index) {
        final View thumb = (View) this.thumbs.get(index);
        final View track = (View) this.tracks.get(index);
        // The tolerance is 24 dp converted to pixels with the track's display density.
        final float density = track.getResources().getDisplayMetrics().density;
        final float THRESHOLD_DP = 24.0f;
        final float tolerance = THRESHOLD_DP * density;

        if (this.horizontal) {
            // The end position is the track's far edge minus the thumb width, where the thumb sits
            // flush with the end. At density 2, a track at x 100 with width 400 and a thumb 50
            // wide give 450, so an x of 402 or more counts as at the end.
            final float endPosCenter = (float) (track.getWidth() > 0 ? track.getWidth() : track.getLayoutParams().width) + track.getX() - (float) thumb.getWidth();
            return thumb.getX() >= endPosCenter - tolerance;
        } else {
            // Vertical sliders use the same test along y, with heights in place of widths.
            final float endPosCenter = (float) (track.getHeight() > 0 ? track.getHeight() : track.getLayoutParams().height) + track.getY() - (float) thumb.getHeight();
            return thumb.getY() >= endPosCenter - tolerance;
        }
    }

    public final void reset() {
        int index = 0;

        // index walks the thumbs in step with the tracks, pairing each thumb with the track at the
        // same position.
        final Iterator iterator = this.thumbs.iterator();
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            // Move each thumb back to the start of its track
            final View thumb = (View) next;
            // Only the axis of travel is moved; the thumb's other coordinate is left unchanged.
            if (this.horizontal) {
                thumb.setX(((View) this.tracks.get(index)).getX());
            } else {
                thumb.setY(((View) this.tracks.get(index)).getY());
            }
            ++index;
        }

        // Both direction maps are cleared together so they stay consistent, and the time and the
        // settling flag mark a fresh start.
        this.indexToPartner.clear();
        this.indexToTime.clear();
        this.partnerToIndex.clear();
        this.lastChangeTime = System.currentTimeMillis();
        this.settling = false;
    }
}
