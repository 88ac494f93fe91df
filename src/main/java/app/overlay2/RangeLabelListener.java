package app.overlay2;

import android.widget.TextView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows a range seek bar's range as "start - end" in a label and passes it on (type 9 of
 * app.anim.Controller).
 */
public final class RangeLabelListener implements OnRangeChangedListener {
    public final TextView label;
    public final Function2 callback;

    public RangeLabelListener(TextView label, Function2 callback) {
        this.label = label;
        this.callback = callback;
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar bar) {}

    /**
     * The float bounds are truncated toward zero, so 2.9 and 10.4 display as "2 - 10".
     */
    @Override
    public void onRangeChanged(RangeSeekBar rangeSeekBar, float fixedStart, float fixedEnd) {
        Intrinsics.checkNotNullParameter(rangeSeekBar, "rangeSeekBar");
        int start = (int) fixedStart;
        int end = (int) fixedEnd;
        this.label.setText(start + " - " + end);
        this.callback.invoke(Integer.valueOf(start), Integer.valueOf(end));
    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar bar) {}
}
