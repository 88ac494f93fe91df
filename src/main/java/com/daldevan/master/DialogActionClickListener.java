/*
 * Adapts a Kotlin no-argument function to a dialog button listener: onClick ignores the dialog and
 * the button index and runs the stored action, whatever kind holds.
 */
package com.daldevan.master;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Lambda action;

    public DialogActionClickListener(Function0 callback, int kind) {
        this.kind = kind;
        // The callback must be a Lambda; any other Function0 implementation fails this cast when
        // the listener is built.
        action = (Lambda) callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Lambda action = this.action;
        switch (kind) {
            case 0:
                ((Function0) action).invoke();
                break;
            default:
                ((Function0) action).invoke();
                break;
        }
    }
}
