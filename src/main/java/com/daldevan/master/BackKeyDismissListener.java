/*
 * Swallows the back key's key-up event, leaving every other key event, including back key-down, to
 * the dialog's normal handling.
 */
package com.daldevan.master;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyDismissListener implements DialogInterface.OnKeyListener {

    // Consumes the release of the back key
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // keyCode 4 is KEYCODE_BACK and action 1 is ACTION_UP.
        return keyCode == 4 && event.getAction() == 1;
    }
}
