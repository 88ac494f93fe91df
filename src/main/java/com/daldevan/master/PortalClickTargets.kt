/*
 * The dialog listeners and the delayed request that PortalClickListener hands on to (kinds 0, 14
 * and 18), written from that one caller: the tree has no code that clears paired devices, applies
 * a cast display or says what the request after the cdkey page does, so each shows the listener's
 * own under-development toast, as its codes without a target do.
 */
package com.daldevan.master

import android.content.DialogInterface
import app.core.DialogUtils

/** Positive button of the "found a paired device" confirm (kind 2: clear paired devices). */
class PortalDialogListener(val activity: PortalActivity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        DialogUtils.showToast(activity, R.string.under_development)
    }
}

/** Item choice of the cast-display list (kind 2); values holds the choices' values. */
class DisplayListener(val activity: PortalActivity, val kind: Int, val values: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        DialogUtils.showToast(activity, R.string.under_development)
    }
}

/** Runs one second after the cdkey purchase page opens; kept in PortalActivity.pendingRequest. */
class FloatRequest(val activity: PortalActivity, val kind: Int) : Runnable {
    override fun run() {
        activity.pendingRequest = null
    }
}
