/*
 * Mirrors a seek bar into an edit text. Each progress change becomes progress * step + offset,
 * which is written to the editor through the format string and then passed to the callback. A
 * BooleanRef lock shared with the editor's watcher breaks the feedback loop: while the lock is
 * set, progress changes are ignored.
 */
package app.overlay2;

import android.widget.EditText;
import android.widget.SeekBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class ProgressFormatListener implements SeekBar.OnSeekBarChangeListener {
    public final Ref.BooleanRef lock;
    public final int stepOffset;
    public final int step;
    public final EditText editor;
    public final String format;
    public final Function1<Integer, Unit> valueCallback;

    public ProgressFormatListener(
            Ref.BooleanRef lock,
            int offset,
            int step,
            EditText editText,
            String format,
            Function1<Integer, Unit> valueCallback) {
        this.lock = lock;
        this.stepOffset = offset;
        this.step = step;
        this.editor = editText;
        this.format = format;
        this.valueCallback = valueCallback;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!this.lock.element) {
            // For example, progress 3 with step 5 and offset 10 gives 25.
            int value = progress * step + stepOffset;
            // The lock is held around setText, so a watcher on the editor that shares this ref
            // ignores the text change it triggers.
            lock.element = true;
            editor.setText(String.format(format, value));
            lock.element = false;
            // The callback runs only after the lock is released.
            valueCallback.invoke(Integer.valueOf(value));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
