/*
 * Checks an edit text as an integer in [min, max] after each change and reports the value to a
 * callback. Empty or non-numeric text is ignored. An out-of-range number is replaced in the editor
 * by the nearest bound, the cursor moves to the end, and that bound is reported.
 */
package app.overlay2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class RangeTextWatcher implements TextWatcher {
    public final int minValue;
    public final int maxValue;
    public final Function1<Integer, Unit> valueCallback;
    public final EditText editor;

    public RangeTextWatcher(int min, int max,
                            Function1<Integer, Unit> callback,
                            EditText editText) {
        minValue = min;
        maxValue = max;
        valueCallback = callback;
        editor = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) return;
        String str = s.toString();
        if (str == null) return;
        Number num = StringsKt.toIntOrNull(str);
        if (num == null) return;
        int value = num.intValue();
        if (value < minValue || value > maxValue) {
            // For example, with a range of 1..100, typing 250 rewrites the text to 100 and reports
            // 100, and typing 0 becomes 1.
            int fixed = value < minValue ? minValue : maxValue;
            // setText triggers this watcher again. The rewritten text is in range, so the nested
            // call reports the bound before this call reports it again.
            editor.setText(String.valueOf(fixed));
            editor.setSelection(editor.getText().length());
            valueCallback.invoke(fixed);
            return;
        }
        valueCallback.invoke(value);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
