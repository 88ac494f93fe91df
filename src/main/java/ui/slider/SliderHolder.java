/*
 * Plain holder for a track view, its thumb, an orientation flag and a listener. Its mutable
 * dragging and progress fields start as false and 0. Both views are passed to U5.Intrinsics.e
 * before being stored.
 */
package ui.slider;

import android.view.View;

import com.daldevan.master.HybridModeTestAction;

public final class SliderHolder {
    public boolean dragging;
    public float progress;
    public final View track;
    public final View thumb;
    public final boolean vertical;
    public final HybridModeTestAction listener;

    public SliderHolder(View sliderTrack, View sliderThumb, boolean vertical, HybridModeTestAction hybridModeTestAction) {
        U5.Intrinsics.e(sliderTrack, "sliderTrack");
        U5.Intrinsics.e(sliderThumb, "sliderThumb");
        this.track = sliderTrack;
        this.thumb = sliderThumb;
        this.vertical = vertical;
        this.listener = hybridModeTestAction;
    }
}
