/*
 * Holds one slider's track and thumb views, its orientation, a pressed flag, a float position and
 * a callback; track and thumb are checked when it is built.
 */
package ui.slider;

import android.view.View;

import com.daldevan.master.HybridModeActionCallback;

import kotlin.jvm.internal.Intrinsics;

public final class SliderState {
    public final HybridModeActionCallback callback;
    public boolean pressed;
    public final boolean vertical;
    public final View track;
    public final View thumb;
    public float position;

    public SliderState(final View sliderTrack, final View sliderThumb, final boolean vertical, final HybridModeActionCallback cb) {
        Intrinsics.checkNotNullParameter(sliderTrack, "sliderTrack");
        Intrinsics.checkNotNullParameter(sliderThumb, "sliderThumb");
        this.track = sliderTrack;
        this.thumb = sliderThumb;
        this.vertical = vertical;
        this.callback = cb;
    }
}
