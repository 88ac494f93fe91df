/*
 * Content provider whose table operations do nothing and whose real interface is call(). Named
 * methods read and write records in the private userInfoPrefs preferences: membership JSON, init
 * data JSON, an entitlement ticket, and a shell identity made of shellDev plus a shellSbh bound to
 * a stamp; one more method asks SessionStore to renew the ticket. Each record keeps an updatedAt
 * millisecond value that is returned to the caller, so clients can order what they receive.
 * Membership and entitlement writes push that value strictly upward under their own lock and
 * announce changes with broadcasts limited to this package; membership also notifies observers of
 * VIP_STATUS_URI.
 */
package com.daldevan.master.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.provider.ProviderUris;

import app.core.SessionIds;

import java.util.Objects;

import app.account.SessionStore;

public final class VipStatusProvider extends ContentProvider {

    /**
     * One lock per record group (membership, shell, entitlement), so a read-compare-write on one
     * group only waits for calls on that same group.
     */
    public final Object membershipLock = new Object();
    public final Object shellLock = new Object();
    public final Object entitlementLock = new Object();

    /**
     * Notifies content observers of VIP_STATUS_URI, then sends VIP_STATUS_UPDATED only to this
     * package with the JSON (null after a clear) and its timestamp; both callers here invoke it
     * after membershipLock is released.
     */
    public static void broadcastVipStatus(
            Context ctx,
            String membershipJson,
            long updatedAt
    ) {
        ctx.getContentResolver().notifyChange(
                ProviderUris.VIP_STATUS_URI, null
        );
        Intent intent = new Intent(
                "com.daldevan.master.VIP_STATUS_UPDATED"
        );
        intent.setPackage(ctx.getPackageName());
        intent.putExtra("membership_json", membershipJson);
        intent.putExtra("membership_updated_at", updatedAt);
        ctx.sendBroadcast(intent);
    }

    @Override
    public final boolean onCreate() {
        // Nothing is loaded at creation; the preferences are opened again on every call().
        return true;
    }

    @Override
    public final Cursor query(
            Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder
    ) {
        // Table access returns nothing; all data moves through call().
        return null;
    }

    @Override
    public final String getType(
            Uri uri
    ) {
        return null;
    }

    @Override
    public final Uri insert(
            Uri uri,
            ContentValues values
    ) {
        return null;
    }

    @Override
    public final int delete(
            Uri uri,
            String selection,
            String[] selectionArgs
    ) {
        return 0;
    }

    @Override
    public final int update(
            Uri uri,
            ContentValues values,
            String selection,
            String[] selectionArgs
    ) {
        return 0;
    }

    @Override
    public final Bundle call(
            String method,
            String arg,
            Bundle extras
    ) {
        // getContext() is null before the provider is attached, and the caller then gets null
        // instead of a result bundle.
        Context ctx = getContext();
        if (ctx == null) return null;

        // Every method shares this one private file; apply() writes to disk asynchronously, but
        // later reads in this process already see the new values.
        SharedPreferences prefs =
                ctx.getSharedPreferences(
                        "userInfoPrefs",
                        Context.MODE_PRIVATE
                );

        switch (method) {
            // ── 會員 ──
            case "set_membership": {
                String json = null;
                if (extras != null) {
                    json = extras.getString("membership_json");
                }
                long updatedAt;
                boolean changed = false;
                synchronized (membershipLock) {
                    String prev = prefs.getString("membershipInfo", null);
                    updatedAt = prefs.getLong(
                            "membershipUpdatedAt", 0L
                    );
                    // A null or identical JSON writes nothing and broadcasts nothing, yet still
                    // returns the stored timestamp so the caller learns the current version; null
                    // cannot clear membership, which needs clear_membership.
                    if (json != null && !json.equals(prev)) {
                        // 嚴格遞增 + 同毫秒碰撞 +1
                        updatedAt = Math.max(
                                System.currentTimeMillis(),
                                updatedAt + 1
                        );
                        prefs.edit()
                                .putString(
                                        "membershipInfo", json
                                )
                                .putLong(
                                        "membershipUpdatedAt",
                                        updatedAt
                                )
                                .apply();
                        changed = true;
                    }
                }
                // The broadcast is sent after the lock is released, using the JSON and timestamp
                // captured inside it.
                if (changed) {
                    broadcastVipStatus(
                            ctx, json, updatedAt
                    );
                }
                Bundle r = new Bundle();
                r.putLong(
                        "membership_updated_at",
                        updatedAt
                );
                return r;
            }
            case "clear_membership": {
                long updatedAt;
                synchronized (membershipLock) {
                    long prev = prefs.getLong(
                            "membershipUpdatedAt", 0L
                    );
                    // Clearing always advances the timestamp, even when nothing was stored; for
                    // example, a stored 5000 with the clock at 4999 gives 5001, so a clear always
                    // orders after the last write.
                    updatedAt = Math.max(
                            System.currentTimeMillis(),
                            prev + 1
                    );
                    prefs.edit()
                            .remove("membershipInfo")
                            .putLong(
                                    "membershipUpdatedAt",
                                    updatedAt
                            )
                            .apply();
                }
                // The broadcast carries a null JSON to signal the cleared state.
                broadcastVipStatus(
                        ctx, null, updatedAt
                );
                Bundle r = new Bundle();
                r.putLong(
                        "membership_updated_at",
                        updatedAt
                );
                return r;
            }
            case "get_membership": {
                String json;
                long updatedAt;
                // Both values are read under the lock so the JSON and its timestamp come from the
                // same write.
                synchronized (membershipLock) {
                    json = prefs.getString(
                            "membershipInfo", null
                    );
                    updatedAt = prefs.getLong(
                            "membershipUpdatedAt", 0L
                    );
                }
                Bundle r = new Bundle();
                r.putString(
                        "membership_json", json
                );
                r.putLong(
                        "membership_updated_at",
                        updatedAt
                );
                return r;
            }

            // ── 初始化資料 ──
            case "set_init_data": {
                String json = null;
                if (extras != null) {
                    json = extras.getString("init_data_json");
                }
                String prev = prefs.getString("initData", null);
                long updatedAt;
                // Here the timestamp is the plain clock value, not pushed past the previous one,
                // and nothing is broadcast; a null or unchanged JSON just returns the stored
                // timestamp.
                if (json != null && !json.equals(prev)) {
                    updatedAt = System.currentTimeMillis();
                    prefs.edit()
                            .putString("initData", json)
                            .putLong("initDataUpdatedAt", updatedAt)
                            .apply();
                } else {
                    updatedAt = prefs.getLong("initDataUpdatedAt", 0L);
                }
                Bundle r = new Bundle();
                r.putLong("init_data_updated_at", updatedAt);
                return r;
            }
            case "get_init_data": {
                // Before any set_init_data call, the JSON is null and the timestamp is 0.
                String json = prefs.getString("initData", null);
                long updatedAt = prefs.getLong("initDataUpdatedAt", 0L);
                Bundle r = new Bundle();
                r.putString("init_data_json", json);
                r.putLong("init_data_updated_at", updatedAt);
                return r;
            }

            // ── 權益票券 ──
            // A non-empty ticket is stored and broadcast when it changed or when
            // the caller forces the broadcast.
            case "set_entitlement": {
                // A null or empty ticket never writes and returns the stored timestamp, so
                // removing a ticket needs clear_entitlement; force makes an identical ticket get a
                // newer timestamp and a fresh broadcast.
                String ticket = extras != null
                        ? extras.getString("entitlement_ticket") : null;
                boolean force = extras != null
                        && extras.getBoolean("entitlement_force_broadcast", false);
                long updatedAt;
                Intent intent = null;
                synchronized (entitlementLock) {
                    String prev = prefs.getString("entitlementTicket", null);
                    updatedAt = prefs.getLong("entitlementUpdatedAt", 0L);
                    if (ticket != null && ticket.length() != 0
                            && (!ticket.equals(prev) || force)) {
                        updatedAt = Math.max(System.currentTimeMillis(), updatedAt + 1);
                        prefs.edit()
                                .putString("entitlementTicket", ticket)
                                .putLong("entitlementUpdatedAt", updatedAt)
                                .apply();
                        // The intent is built inside the lock from the values just written, and
                        // sent only after the lock is released.
                        intent = new Intent("com.daldevan.master.ENTITLEMENT_UPDATED");
                        intent.setPackage(ctx.getPackageName());
                        intent.putExtra("entitlement_ticket", ticket);
                        intent.putExtra("entitlement_updated_at", updatedAt);
                    }
                }
                if (intent != null) ctx.sendBroadcast(intent);
                Bundle r = new Bundle();
                r.putLong("entitlement_updated_at", updatedAt);
                return r;
            }
            case "clear_entitlement": {
                long updatedAt;
                Intent intent;
                synchronized (entitlementLock) {
                    long prev = prefs.getLong("entitlementUpdatedAt", 0L);
                    updatedAt = Math.max(System.currentTimeMillis(), prev + 1);
                    prefs.edit()
                            .remove("entitlementTicket")
                            .putLong("entitlementUpdatedAt", updatedAt)
                            .apply();
                    intent = new Intent("com.daldevan.master.ENTITLEMENT_UPDATED");
                    intent.setPackage(ctx.getPackageName());
                    // A cleared ticket is broadcast as the empty string, while get_entitlement
                    // reports the same state as null.
                    intent.putExtra("entitlement_ticket", "");
                    intent.putExtra("entitlement_updated_at", updatedAt);
                }
                ctx.sendBroadcast(intent);
                Bundle r = new Bundle();
                r.putLong("entitlement_updated_at", updatedAt);
                return r;
            }
            case "get_entitlement": {
                String ticket;
                long updatedAt;
                synchronized (entitlementLock) {
                    // Ticket and timestamp are read under the lock so both come from the same
                    // write.
                    ticket = prefs.getString("entitlementTicket", null);
                    updatedAt = prefs.getLong("entitlementUpdatedAt", 0L);
                }
                Bundle r = new Bundle();
                r.putString("entitlement_ticket", ticket);
                r.putLong("entitlement_updated_at", updatedAt);
                return r;
            }
            // ── Trigger a ticket renew ──
            case "request_ticket_renew": {
                boolean force = extras != null && extras.getBoolean("renew_force", false);
                // The provider only passes the request on; renew_accepted is whatever
                // SessionStore.refreshEntitlement returns.
                boolean accepted = SessionStore.refreshEntitlement(ctx, force);
                Bundle r = new Bundle();
                r.putBoolean("renew_accepted", accepted);
                return r;
            }

            // The stored shellSbh is only valid together with the stamp it was
            // saved under; a mismatching stamp drops it.
            case "set_shell_identity": {
                String dev = extras != null ? extras.getString("shell_dev") : null;
                String sbh = extras != null ? extras.getString("shell_sbh") : null;
                // The current SessionIds.sessionId is the stamp compared with shellSbhApkStamp;
                // when it is null, any stored shellSbh counts as absent.
                String stamp = SessionIds.sessionId;
                long updatedAt;
                Intent intent = null;
                synchronized (shellLock) {
                    String prevDev = prefs.getString("shellDev", null);
                    String prevStamp = prefs.getString("shellSbhApkStamp", null);
                    String storedSbh = prefs.getString("shellSbh", null);
                    String prevSbh = storedSbh;
                    // Example: shellSbh stored under stamp A while the current stamp is B makes
                    // prevSbh null; with no new sbh, outSbh stays null, staleDropped is true, and
                    // the stored value and stamp are removed with a new timestamp but no
                    // broadcast.
                    if (stamp == null || !stamp.equals(prevStamp)) prevSbh = null;

                    // Missing or empty inputs fall back to the previous values, so a caller can
                    // send just one of the two fields.
                    String outDev = (dev == null || dev.length() == 0) ? prevDev : dev;
                    String outSbh = (sbh == null || sbh.length() == 0) ? prevSbh : sbh;
                    boolean staleDropped = storedSbh != null && prevSbh == null;
                    boolean changed = !Objects.equals(outDev, prevDev)
                            || !Objects.equals(outSbh, prevSbh);
                    if (!changed && !staleDropped) {
                        updatedAt = prefs.getLong("shellIdentityUpdatedAt", 0L);
                    } else {
                        // A real change or a dropped stale value both rewrite the record with a
                        // fresh clock timestamp; only a real change sends SHELL_IDENTITY_READY.
                        updatedAt = System.currentTimeMillis();
                        SharedPreferences.Editor e = prefs.edit()
                                .putString("shellDev", outDev);
                        // shellSbh is only stored together with a non-null stamp, so the stamp
                        // check in both shell methods always has a stamp to compare against.
                        if (outSbh == null || outSbh.length() == 0 || stamp == null) {
                            e.remove("shellSbh")
                             .remove("shellSbhApkStamp");
                        } else {
                            e.putString("shellSbh", outSbh)
                             .putString("shellSbhApkStamp", stamp);
                        }
                        e.putLong("shellIdentityUpdatedAt", updatedAt)
                         .apply();
                        if (changed) {
                            intent = new Intent("com.daldevan.master.SHELL_IDENTITY_READY");
                            intent.setPackage(ctx.getPackageName());
                            intent.putExtra("shell_dev", outDev);
                            intent.putExtra("shell_sbh", outSbh);
                            intent.putExtra("shell_updated_at", updatedAt);
                        }
                    }
                }
                if (intent != null) ctx.sendBroadcast(intent);
                Bundle r = new Bundle();
                r.putLong("shell_updated_at", updatedAt);
                return r;
            }
            case "get_shell_identity": {
                String dev = prefs.getString("shellDev", null);
                String stamp = SessionIds.sessionId;
                String prevStamp = prefs.getString("shellSbhApkStamp", null);
                // Applies the same stamp check as set_shell_identity but only reports null for a
                // stale value; nothing is removed here.
                String sbh = (stamp != null && stamp.equals(prevStamp))
                        ? prefs.getString("shellSbh", null) : null;
                long updatedAt = prefs.getLong("shellIdentityUpdatedAt", 0L);
                Bundle r = new Bundle();
                r.putString("shell_dev", dev);
                r.putString("shell_sbh", sbh);
                r.putLong("shell_updated_at", updatedAt);
                return r;
            }
        }
        return super.call(method, arg, extras);
    }
}
