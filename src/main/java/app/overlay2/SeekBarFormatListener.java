/*
 * Maps a seek bar's integer progress to a float through a minimum and a step. On each progress
 * change it shows that float in a text view using a format string and passes it to a listener.
 */
package app.overlay2;

import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SeekBarFormatListener implements SeekBar.OnSeekBarChangeListener {
    public final float minValue;
    public final float step;
    public final TextView textView;
    public final String nbrFormat;
    public final Lambda listener;

    public SeekBarFormatListener(float f, float f2, TextView textView, String str, Function1 function1) {
        this.minValue = f;
        this.step = f2;
        this.textView = textView;
        this.nbrFormat = str;
        // The function must be a Lambda subclass, or this cast throws ClassCastException at
        // construction.
        this.listener = (Lambda) function1;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        Object[] args = new Object[1];
        // Example: progress 4, step 0.5 and minimum 1 give 3.0; with the format "%.1f" the text
        // shows "3.0".
        float f = (i * this.step) + this.minValue;
        args[0] = f;
        // String.format uses the default locale, so the decimal separator can differ from device
        // to device.
        String text = String.format(this.nbrFormat, Arrays.copyOf(args, 1));
        this.textView.setText(text);
        ((Function1) this.listener).invoke(Float.valueOf(f));
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }
}
