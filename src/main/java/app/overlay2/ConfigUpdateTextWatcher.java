package app.overlay2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands every text change, after it happened, to a ConfigUpdateLambda (kind 3 of
 * com.daldevan.master.MultiTextWatcher).
 */
public final class ConfigUpdateTextWatcher implements TextWatcher {
    public final ConfigUpdateLambda target;

    public ConfigUpdateTextWatcher(ConfigUpdateLambda target) {
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable != null) {
            String text = editable.toString();
            if (text != null) {
                this.target.invoke(text);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
