package com.daldevan.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldevan.master.models.data.Membership;
import com.daldevan.master.models.data.User;
import events.MembershipEvents;
import app.prefs.PrefsStore;
import app.account.SessionStore;
import app.account.VipStatusStore;

public final class CoreServiceReceiver extends BroadcastReceiver {
    public final int kind;
    public final CoreService service;

    public CoreServiceReceiver(CoreService coreService, int kind) {
        this.kind = kind;
        this.service = coreService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int kind = this.kind;
        U5.j_2.e(context, "context");
        U5.j_2.e(intent, "intent");
        switch (kind) {
            case 0:
                if (U5.j_2.a(intent.getAction(), "com.daldevan.master.CLEAR_KEY_SAVED_COUNT")) {
                    CoreService coreService = this.service;
                    U5.j_2.e(coreService, "context");
                    PrefsStore.store.putInt(coreService, 0, "keySavedCount");
                }
                break;
            case 1:
                if (U5.j_2.a(intent.getAction(), "android.intent.action.CONFIGURATION_CHANGED")) {
                    CoreService.refreshState(this.service, 5);
                }
                break;
            default:
                if (U5.j_2.a(intent.getAction(), "com.daldevan.master.VIP_STATUS_UPDATED") && intent.hasExtra("membership_updated_at")) {
                    String stringExtra = intent.getStringExtra("membership_json");
                    long longExtra = intent.getLongExtra("membership_updated_at", 0L);
                    User user = SessionStore.user;
                    Context applicationContext = this.service.getApplicationContext();
                    U5.j_2.d(applicationContext, "getApplicationContext(...)");
                    // only newer membership updates replace the cached one
                    if (longExtra > SessionStore.membershipUpdatedAt) {
                        Membership membership = stringExtra != null ? (Membership) SessionStore.gson.fromJson(Membership.class, stringExtra) : null;
                        SessionStore.membershipUpdatedAt = longExtra;
                        SessionStore.membership = membership;
                        SessionStore.membershipLoaded = true;
                        G5.i_2 membershipState = VipStatusStore.membershipState;
                        MembershipEvents.getInstance().post(SessionStore.membership);
                        SessionStore.updateAdsEnabled(applicationContext, SessionStore.membership);
                    }
                }
                break;
        }
    }
}
