/*
 * Combines a changed coordinate with the other coordinate typed into a text field, builds a
 * PositionData from the two and passes it to the callback. If the field text does not parse as a
 * float, nothing is sent.
 */
package app.overlay2;

import android.widget.EditText;

import com.daldevan.base.mapping.PositionData;

import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PositionInputListener extends Lambda<Unit> implements Function1<Number, Unit> {
    // 0: the value is X and the text field holds Y; otherwise the value is Y and the field holds X.
    public final int variant;
    public final EditText editText;
    public final Function1 $callback;

    /**
     * Only 0 is told apart from other values; any non-zero variant takes the default branch.
     */
    public PositionInputListener(EditText editText, Function1 function1, int i) {
        super(1);
        this.variant = i;
        this.editText = editText;
        this.$callback = function1;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Number obj) {
        switch (this.variant) {
            case 0:
                float floatValue = ((Number) obj).floatValue();
                // toFloatOrNull yields null for empty text or text such as "abc", so the callback
                // is skipped rather than given a bad position.
                Number parseOrNull = StringsKt.toFloatOrNull(this.editText.getText().toString());
                if (parseOrNull != null) {
                    float floatValue2 = parseOrNull.floatValue();
                    // Example: value 12.5 with field text "30" gives PositionData(12.5, 30).
                    PositionData positionData = new PositionData(floatValue, floatValue2);
                    ((Function1) this.$callback).invoke(positionData);
                }
                return Unit.INSTANCE;
            default:
                float floatValue3 = ((Number) obj).floatValue();
                Number parseOrNull2 = StringsKt.toFloatOrNull(this.editText.getText().toString());
                if (parseOrNull2 != null) {
                    float floatValue4 = parseOrNull2.floatValue();
                    // The coordinates swap here: value 12.5 with field text "30" gives
                    // PositionData(30, 12.5).
                    PositionData positionData2 = new PositionData(floatValue4, floatValue3);
                    ((Function1) this.$callback).invoke(positionData2);
                }
                return Unit.INSTANCE;
        }
    }
}
