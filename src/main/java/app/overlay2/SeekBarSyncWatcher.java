/*
 * Forms the text-to-bar half of a two-way binding between an edit text and a seek bar, paired with
 * a bar listener through the shared BooleanRef lock. After each edit, the trimmed text is parsed,
 * clamped to [min, max] by AppSettings.clamp, converted to a progress step and reported to the
 * callback. Text that is empty or not a number is replaced by the value the bar currently shows.
 */
package app.overlay2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import settings.AppSettings;

public final class SeekBarSyncWatcher implements TextWatcher {
    public final Ref.BooleanRef lock;
    public final int minValue;
    public final int maxValue;
    public final int scale;
    public final SeekBar seekBar;
    public final Function1<Integer, Unit> valueCallback;
    public final EditText editor;
    public final String format;

    public SeekBarSyncWatcher(
            Ref.BooleanRef lock,
            int min, int max, int scale,
            SeekBar seekBar,
            Function1<Integer, Unit> callback,
            EditText editText,
            String format) {
        this.lock = lock;
        this.minValue = min;
        this.maxValue = max;
        this.scale = scale;
        this.seekBar = seekBar;
        valueCallback = callback;
        editor = editText;
        this.format = format;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits made while the lock is set, such as the bar listener's own setText, are skipped.
        if (lock.element) return;
        String str = StringsKt.trim((CharSequence) String.valueOf(s)).toString();
        if (str.length() > 0) {
            Number num = StringsKt.toIntOrNull(str);
            if (num != null) {
                int value = AppSettings.clamp(num.intValue(), minValue, maxValue);
                // For example, with min 10 and scale 5, the value 27 gives progress 3. Integer
                // division drops the remainder, so the bar stands for 25 while 27 is reported.
                int progress = (value - minValue) / scale;
                // The bar moves only when the progress changes, but every valid value is sent, so
                // typing 36 right after 37 sends 36.
                if (progress != seekBar.getProgress()) {
                    // The lock keeps the bar's listener from writing the new progress back into
                    // the editor.
                    lock.element = true;
                    seekBar.setProgress(progress);
                    lock.element = false;
                }
                valueCallback.invoke(value);
                return;
            }
            // Unparsable text reverts to the bar's value; for example, "abc" with min 10, scale 5
            // and progress 3 writes 25 back through the format. The lock stops this watcher from
            // handling its own rewrite.
            int defaultValue = minValue + seekBar.getProgress() * scale;
            lock.element = true;
            editor.setText(String.format(format, defaultValue));
            lock.element = false;
            return;
        }
        // Empty or blank text is treated the same way as unparsable text, and no callback is made.
        int defaultValue = minValue + seekBar.getProgress() * scale;
        lock.element = true;
        editor.setText(String.format(format, defaultValue));
        lock.element = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
