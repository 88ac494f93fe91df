package com.daldevan.master;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Kind 0, on the split-screen dialog's port input: once the user edits it, discovered ports no
 * longer overwrite it. Text written by syncStepInput does not count.
 */
public final class PairCodeTextWatcher implements TextWatcher {
    public final ConnectionActivity activity;
    public final int kind;

    public PairCodeTextWatcher(ConnectionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!activity.suppressTextWatcher) activity.inputLocked = true;
    }
}
