/*
 * Watches a text field and acts only after each edit is complete, in one of two modes chosen by
 * the constructor used. Mode 0 parses the text as a float and passes values within ±99.999 to a
 * callback. Out-of-range values are rewritten to the nearest bound, and that bound is passed on
 * instead. Mode 1 copies the text into the adapter's expandedStates map under the given rotation
 * state.
 */
package app.overlay2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.mapping.scene.KeyMappingAdapter;
import com.daldevan.base.mapping.key.RotationState;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.Map;

public final class TextInputWatcher implements TextWatcher {
    public final int mode;
    public final Object target;
    public final Object extra;

    public TextInputWatcher(KeyMappingAdapter adapter, RotationState state) {
        mode = 1;
        target = adapter;
        extra = state;
    }

    /**
     * The callback is stored after a cast to Lambda, so a Function1 that is not a Kotlin Lambda
     * fails here with ClassCastException.
     */
    public TextInputWatcher(Function1 callback, EditText editText) {
        mode = 0;
        target = (Lambda) callback;
        extra = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                if (editable == null) {
                    return;
                }
                String text = editable.toString();
                if (text == null) {
                    return;
                }
                // Empty or partial input such as "" or "-" parses to null and is ignored, so the
                // callback only ever receives numbers.
                Number number = StringsKt.toFloatOrNull(text);
                if (number == null) {
                    return;
                }
                float value = number.floatValue();
                float clamped = -99.999f;
                if (-99.999f <= value && value <= 99.999f) {
                    ((Function1) target).invoke(value);
                    return;
                }
                // Example: "150" is not below -99.999, so it becomes 99.999, while "-150" keeps
                // -99.999. The field is rewritten and the cursor is moved to the end before the
                // callback runs.
                if (!(value < -99.999f)) {
                    clamped = 99.999f;
                }
                ((EditText) extra).setText(String.valueOf(clamped));
                ((EditText) extra).setSelection(((EditText) extra).getText().length());
                ((Function1) target).invoke(clamped);
                return;
            default:
                KeyMappingAdapter adapter = (KeyMappingAdapter) target;
                // Only states already present as keys are updated, and an unknown state leaves the
                // map untouched. A null editable stores "".
                if (adapter.expandedStates.containsKey(extra)) {
                    Map map = adapter.expandedStates;
                    Object state = extra;
                    String str = "";
                    if (editable != null) {
                        String content = editable.toString();
                        if (content != null) {
                            str = content;
                        }
                    }
                    map.put(state, str);
                    return;
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (mode) {
            case 0:
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (mode) {
            case 0:
            default:
                return;
        }
    }
}
