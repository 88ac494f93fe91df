/*
 * Implements one TextWatcher whose behaviour and target type are chosen by mode, so a single class
 * serves several edit fields. After an edit, modes 0 and 1 set a flag on a ConnectionActivity or
 * PairService unless that target's guard flag is set. Modes 2 and 3, and any mode above 4, copy
 * the text to a MappingData, a ConfigUpdateLambda or an Info. Only mode 4 acts during the edit
 * itself, refreshing a SearchView from its current text. beforeTextChanged does nothing in any
 * mode.
 */
package com.daldevan.master;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.SearchView;

import app.overlay2.ConfigUpdateLambda;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.key.Info;

public final class MultiTextWatcher implements TextWatcher {
    public final int mode;
    /**
     * Its real type must match the mode, because each branch casts it; a mismatched pair fails
     * with ClassCastException on the first edit.
     */
    public final Object target;

    
    public MultiTextWatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                ConnectionActivity connectionActivity = (ConnectionActivity) target;
                // The flag is only ever set to true here, never cleared, and any edit made while
                // suppressTextWatcher is set leaves it untouched.
                if (!connectionActivity.suppressTextWatcher) {
                    connectionActivity.inputLocked = true;
                    return;
                }


                return;
            case 1:
                PairService pairService = (PairService) target;
               // As in mode 0, the flag is set only when the guard is false and is never reset by
               // this watcher.
               if (!pairService.windowShown) {
                   pairService.foregroundRequested = true;
                   return;
               }
                return;
            case 2:
             // A null Editable leaves the previous description unchanged instead of clearing it.
             if (editable != null) {
                 String text2 = editable.toString();
                 if (text2 != null) {
                     MappingData mappingData2 = (MappingData) target;
                     mappingData2.description = text2;
                     return;
                 }
             }
                return;
            case 3:
                if (editable != null) {
                    String str2 = editable.toString();
                    if (str2 != null) {
                        ((ConfigUpdateLambda) target)
                            .invoke(str2);
                    }
                }
                return;

            case 4:
                return;
            // Covers every mode other than 0 to 4, and each of them expects an Info target.
            default:
                if (editable != null) {
                    String text = editable.toString();
                    if (text != null) {
                        Info info = (Info) target;
                        info.description = text;
                    }


                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (mode) {
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (mode) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                SearchView searchView = (SearchView) target;
            // The text is read back from the view's own field rather than from charSequence, and
            // that value is stored and tested.
            Editable text = searchView.p.getText();
            searchView.V = text;
            boolean isEmpty = TextUtils.isEmpty(text);
            searchView.x(!isEmpty);
            boolean isVoiceBtn = searchView.U;
            // 8 and 0 are View.GONE and View.VISIBLE; for example, with U true, N false and an
            // empty query, u is hidden and w is shown, while any typed text leaves w hidden.
            int visibilityVoice = 8;
            // The voice button replaces the go button only while the query is empty
            if (isVoiceBtn && !searchView.N && isEmpty) {
                searchView.u.setVisibility(8);
                visibilityVoice = 0;
            }
            searchView.w.setVisibility(visibilityVoice);
            searchView.t();
            searchView.w();
            charSequence.toString();
                return;

            default:
                return;
        }
    }

}
