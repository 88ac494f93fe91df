/*
 * Runs a stored no-argument action when a dialog button is clicked, whatever button index arrives.
 */
package com.daldevan.master;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InvokeClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Lambda action;

    public InvokeClickListener(Function0 function0, int i) {
        this.kind = i;
        // The given Function0 must be a Lambda subclass, or this cast throws a ClassCastException.
        this.action = (Lambda) function0;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Lambda lambda = this.action;
        switch (this.kind) {
            case 0:
                ((Function0) lambda).invoke();
                return;
            default:
                // Both kinds invoke the same action; this kind first reads a static of
                // PortalActivity, which ensures that class is initialized.
                int flags = PortalActivity.defaultFlags;
                ((Function0) lambda).invoke();
                return;
        }
    }
}
