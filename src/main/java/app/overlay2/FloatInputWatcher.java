package app.overlay2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Parses a number field, keeps it within ±99.999 and passes it to the callback (mode 0 of
 * TextInputWatcher).
 */
public final class FloatInputWatcher implements TextWatcher {
    public final Function1 callback;
    public final EditText editText;

    public FloatInputWatcher(Function1 callback, EditText editText) {
        this.callback = callback;
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable == null) {
            return;
        }
        String text = editable.toString();
        // Text that does not parse, such as "" or "-", is left as typed and the callback is not
        // called.
        Number number = StringsKt.toFloatOrNull(text);
        if (number == null) {
            return;
        }
        float value = number.floatValue();
        float clamped = -99.999f;
        // Values within ±99.999 pass through unchanged. Typing 150 replaces the text with
        // "99.999" and passes 99.999 to the callback.
        if (-99.999f <= value && value <= 99.999f) {
            callback.invoke(value);
            return;
        }
        if (!(value < -99.999f)) {
            clamped = 99.999f;
        }
        editText.setText(String.valueOf(clamped));
        editText.setSelection(editText.getText().length());
        callback.invoke(clamped);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // All work happens in afterTextChanged.
    }
}
