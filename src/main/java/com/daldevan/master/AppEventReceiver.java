/*
 * Handles three unrelated broadcasts with one receiver type, and the eventKind given by the owning
 * CoreService picks which one an instance reacts to. Kind 0 resets the stored keySavedCount to
 * zero. Kind 1 passes configuration changes to CoreService.notifyChange with code 5. Every other
 * kind applies a membership update carried in the intent to SessionStore, then publishes and saves
 * it. Each branch does nothing when the intent action is not its own.
 */
package com.daldevan.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.account.ConfigHolder;
import app.account.SessionStore;
import com.daldevan.master.models.data.Membership;
import com.daldevan.master.models.data.User;
import app.prefs.PrefsStore;
import status.StatusHub;

public final class AppEventReceiver extends BroadcastReceiver {
    public final int eventKind;
    public final CoreService service;

    public AppEventReceiver(CoreService service, int eventKind) {
        this.eventKind = eventKind;
        this.service = service;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String str;
        // Holds the receiver's kind, not a broadcast result code.
        int resultCode = this.eventKind;
        U5.j_2.e(context, "context");
        U5.j_2.e(intent, "intent");
        switch (resultCode) {
            case 0:
                if (U5.j_2.a(intent.getAction(), "com.daldevan.master.CLEAR_KEY_SAVED_COUNT")) {
                    CoreService coreService = this.service;
                    U5.j_2.e(coreService, "context");
                    PrefsStore prefsStore = PrefsStore.INSTANCE;
                    String name = "keySavedCount";
                    prefsStore.putInt(coreService, 0, name);
                    return;
                }
                return;
            case 1:
                if (U5.j_2.a(intent.getAction(), "android.intent.action.CONFIGURATION_CHANGED")) {
                    CoreService.notifyChange(this.service, 5);
                    return;
                }
                return;
            default:
                // The timestamp extra is required, so an intent that carries only membership_json
                // is ignored.
                if (!U5.j_2.a(intent.getAction(), "com.daldevan.master.VIP_STATUS_UPDATED") || !intent.hasExtra("membership_updated_at")) {
                    return;
                }
                str = intent.getStringExtra("membership_json");
                long updatedAt = intent.getLongExtra("membership_updated_at", 0L);
                User currentUser = SessionStore.user;
                Context appContext = this.service.getApplicationContext();
                U5.j_2.d(appContext, "getApplicationContext(...)");
                // Only strictly newer updates apply. With a stored time of 1000, an incoming 1000
                // or 900 is dropped and 1001 is taken, so a repeated delivery of one update
                // changes nothing.
                if (updatedAt > SessionStore.membershipUpdatedAt) {
                    // A missing JSON extra still moves the timestamp forward and sets membership
                    // to null while marking it loaded.
                    Membership membership = str != null
                            ? (Membership) SessionStore.gson.parseJson(Membership.class, str) : null;
                    SessionStore.membershipUpdatedAt = updatedAt;
                    SessionStore.membership = membership;
                    SessionStore.membershipLoaded = true;
                    G5.i_2 holder = ConfigHolder.lazyInstance;
                    StatusHub.get().publish(SessionStore.membership);
                    SessionStore.saveMembership(appContext, SessionStore.membership);
                    return;
                }
                return;
        }
    }
}
