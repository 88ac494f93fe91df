package app.overlay2;

import android.text.Editable;
import android.text.TextWatcher;

import com.daldevan.base.mapping.MappingData;

/**
 * Copies the typed text into a mapping's description (kind 2 of
 * com.daldevan.master.MultiTextWatcher).
 */
public final class DescriptionTextWatcher implements TextWatcher {
    public final MappingData mappingData;

    public DescriptionTextWatcher(MappingData mappingData) {
        this.mappingData = mappingData;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable != null) {
            this.mappingData.description = editable.toString();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
