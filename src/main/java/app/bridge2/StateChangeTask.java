/*
 * Reacts to an entitlement state change by showing an overlay prompt or keeping the status for
 * later, using static state on K2EntitlementPrompt. Error code "E302" is handled on its own path.
 * It marks compatibility as not ready and shows the integrity error once. If the core floats are
 * not built or no context exists, it sets compatReady to true instead. Every other code becomes a
 * PendingEntitlementStatus that is shown now or kept in primaryTier until the floats exist.
 */
package app.bridge2;

import android.content.ContextWrapper;

import app.overlay.PendingEntitlementStatus;
import app.overlay2.FloatManager;
import app.overlay2.K2EntitlementPrompt;
import app.service.SyncManager;

public final class StateChangeTask implements Runnable {
    public final String state;
    public final String reason;
    public final int code;
    public final int retry;
    public final String errorCode;

    /**
     * The integer code comes first among the constructor arguments, ahead of state and reason.
     */
    public StateChangeTask(int i, String str, String str2, int i2, String str3) {
        this.state = str;
        this.reason = str2;
        this.code = i;
        this.retry = i2;
        this.errorCode = str3;
    }

    @Override
    public final void run() {
        String state = this.state;
        String reason = this.reason;
        int code = this.code;
        int retry = this.retry;
        String errorCode = this.errorCode;
        // errorCode must not be null, since equals is called on it directly.
        if (errorCode.equals("E302")) {
            FloatManager floats = SyncManager.getFloatManager();
            if (!floats.hasView("K2Bar")) {
                K2EntitlementPrompt.compatReady = true;
                return;
            }
            ContextWrapper context = floats.context;
            if (context == null) {
                K2EntitlementPrompt.compatReady = true;
                return;
            }
            K2EntitlementPrompt.compatReady = false;
            // pendingVerification is set before the error is shown. Later E302 changes therefore
            // show nothing more while it stays true.
            if (!K2EntitlementPrompt.pendingVerification) {
                K2EntitlementPrompt.pendingVerification = true;
                K2EntitlementPrompt.showIntegrityError(context);
                return;
            }
            return;
        }
        PendingEntitlementStatus ps = new PendingEntitlementStatus(code, state, reason, retry, errorCode);
        FloatManager floats = SyncManager.getFloatManager();
        // Until the floats exist the status is kept and shown later.
        if (!floats.hasView("K2Bar")) {
            K2EntitlementPrompt.primaryTier = ps;
            return;
        }
        ContextWrapper context2 = floats.context;
        if (context2 == null) {
            // Without a context the status is kept, just as when the floats are not built.
            K2EntitlementPrompt.primaryTier = ps;
            return;
        }
        // The kept status is cleared before showing. While verification is pending the prompt is
        // not shown, so this status is dropped rather than kept.
        K2EntitlementPrompt.primaryTier = null;
        if (!K2EntitlementPrompt.pendingVerification) {
            K2EntitlementPrompt.showEntitlementPrompt(context2, ps);
        }
    }
}
