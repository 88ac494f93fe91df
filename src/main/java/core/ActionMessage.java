/*
 * Main-thread message posted on the bridge handler. Kind 3 is posted by the broadcast bridge when
 * a valid entitlement ticket arrives (feature set, no error code, not expired): the entitlement
 * prompt shown for a missing or expired ticket no longer applies, so its float is dismissed.
 */
package core;

import com.lzf.easyfloat.EasyFloat;

public final class ActionMessage implements Runnable {
    public final int kind;

    public ActionMessage(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        if (this.kind == 3) {
            // Same tag and force flag as the prompt uses when it replaces an earlier one.
            EasyFloat.Companion.dismiss("K2EntitlementPrompt", true);
        }
    }
}
