/*
 * Wraps calls to the entitlement content provider. Each method sends a named call with a Bundle of
 * extras through the application context's ContentResolver. Any Throwable from the call is caught
 * and turned into a null result, so provider failures never reach the caller.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import logging.AppLog;
import app.provider.ProviderUris;

import com.daldevan.master.models.data.Membership;

import codec.JsonCodec;

public abstract class VipStatusStore {

    /**
     * Shared serializer that turns a Membership into the JSON string placed in the extras.
     */
    public static final JsonCodec json = new JsonCodec();

    /** The name the session stores use for json. */
    public static final JsonCodec gson = json;

    public static long setMembership(Context context, Membership membership) {
        Context applicationContext = context.getApplicationContext();
        Bundle extras = new Bundle();
        extras.putString("membership_json", json.toJson(membership));
        Bundle result;
        try {
            result = applicationContext.getContentResolver().call(ProviderUris.ENTITLEMENT, "set_membership", null, extras);
        } catch (Throwable e) {
            result = null;
        }
        // Returns the provider's update time. It returns 0 when the call threw, the result was
        // null or the key is absent, so 0 means no confirmed write.
        return result != null ? result.getLong("membership_updated_at", 0L) : 0L;
    }

    /** The name SessionStore uses for setMembership. */
    public static long saveMembership(Context context, Membership membership) {
        return setMembership(context, membership);
    }

    /** Stores the backend's entitlement ticket; the provider broadcasts ENTITLEMENT_UPDATED when it changed. */
    public static void setEntitlement(Context context, String ticket) {
        Context applicationContext = context.getApplicationContext();
        Bundle extras = new Bundle();
        extras.putString("entitlement_ticket", ticket);
        try {
            applicationContext.getContentResolver().call(ProviderUris.ENTITLEMENT, "set_entitlement", null, extras);
        } catch (Throwable e) {
            AppLog.error("VipStatusStore.setEntitlement failed", e);
        }
    }

    public static void requestTicketRenew(Context context) {
        Context applicationContext = context.getApplicationContext();
        Bundle extras = new Bundle();
        extras.putBoolean("renew_force", false);
        Bundle result;
        try {
            result = applicationContext.getContentResolver().call(ProviderUris.ENTITLEMENT, "request_ticket_renew", null, extras);
        } catch (Throwable e) {
            // Failures are logged here and in clearEntitlement, while setMembership drops them
            // without a log.
            AppLog.error("VipStatusStore.requestTicketRenew failed", e);
            result = null;
        }
        if (result != null) {
            result.getBoolean("renew_accepted", false);
        }
    }

    public static void clearEntitlement(Context context) {
        Context applicationContext = context.getApplicationContext();
        Bundle result;
        try {
            result = applicationContext.getContentResolver().call(ProviderUris.ENTITLEMENT, "clear_entitlement", null, null);
        } catch (Throwable e) {
            AppLog.error("VipStatusStore.clearEntitlement failed", e);
            result = null;
        }
        if (result != null) {
            result.getLong("entitlement_updated_at", 0L);
        }
    }
}
