/*
 * Shows a seek bar's value in a text view and reports it. Each progress change maps to min +
 * progress * scale, which is formatted into the label and passed to the callback, whether or not
 * the user made the change.
 */
package app.overlay2;

import android.widget.SeekBar;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ValueFormatListener implements SeekBar.OnSeekBarChangeListener {
    public final int minValue;
    public final int scale;
    public final TextView label;
    public final String format;
    public final Function1<Integer, Unit> valueCallback;

    public ValueFormatListener(
            int min, int scale,
            TextView tv,
            String format,
            Function1<Integer, Unit> valueCallback) {
        minValue = min;
        this.scale = scale;
        label = tv;
        this.format = format;
        this.valueCallback = valueCallback;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, min 10, scale 5 and progress 4 give 30. Unlike ProgressFormatListener, no
        // lock is consulted, so progress set in code is reported too.
        int value = minValue + progress * scale;
        label.setText(String.format(format, value));
        valueCallback.invoke(value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
