package app.startup;

import android.widget.TextView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows a range seek bar's float range in a label as "start - end", each bound written with the
 * given format, and passes the bounds on.
 */
public final class LabelRangeListener implements OnRangeChangedListener {
    public final TextView label;
    public final String format;
    public final Function2 callback;

    public LabelRangeListener(TextView label, String format, Function2 callback) {
        this.label = label;
        this.format = format;
        this.callback = callback;
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar bar) {}

    /**
     * With "%.2f", bounds 0.5 and 3.25 display as "0.50 - 3.25".
     */
    @Override
    public void onRangeChanged(RangeSeekBar rangeSeekBar, float fixedStart, float fixedEnd) {
        Intrinsics.checkNotNullParameter(rangeSeekBar, "rangeSeekBar");
        this.label.setText(String.format(this.format, fixedStart) + " - " + String.format(this.format, fixedEnd));
        this.callback.invoke(Float.valueOf(fixedStart), Float.valueOf(fixedEnd));
    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar bar) {}
}
