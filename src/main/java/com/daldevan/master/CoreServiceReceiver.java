/*
 * A broadcast receiver whose kind decides the single action it responds to; all other actions are
 * ignored. Kind 0 resets the stored saved-key count to zero. Kind 1 refreshes the service state
 * when the configuration changes. Any other kind applies a membership update carried in the intent
 * extras to the shared SessionStore, then passes it to the event dispatcher and the ads setting.
 */
package com.daldevan.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldevan.master.models.data.Membership;
import com.daldevan.master.models.data.User;
import app.prefs.PrefsStore;
import app.account.EventDispatcher;
import app.account.SessionStore;
import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        switch (kind) {
            case 0:
                // areEqual also accepts a null action, which simply fails the comparison.
                if (Intrinsics.areEqual(intent.getAction(), "com.daldevan.master.CLEAR_KEY_SAVED_COUNT")) {
                    CoreService coreService = this.service;
                    Intrinsics.checkNotNullParameter(coreService, "context");
                    // Writes 0 under "keySavedCount" through the shared prefs store, using the
                    // service as the context.
                    PrefsStore.store.putInt(coreService, 0, "keySavedCount");
                }
                break;
            case 1:
                if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.CONFIGURATION_CHANGED")) {
                    CoreService.refreshState(this.service, 5);
                }
                break;
            default:
                // An update that carries no timestamp extra is ignored entirely, even when it
                // includes membership JSON.
                if (Intrinsics.areEqual(intent.getAction(), "com.daldevan.master.VIP_STATUS_UPDATED") && intent.hasExtra("membership_updated_at")) {
                    String stringExtra = intent.getStringExtra("membership_json");
                    long longExtra = intent.getLongExtra("membership_updated_at", 0L);
                    User user = SessionStore.user;
                    Context applicationContext = this.service.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    // only newer membership updates replace the cached one
                    if (longExtra > SessionStore.membershipUpdatedAt) {
                        // Take a cached timestamp of 1000: a broadcast stamped 1500 replaces the
                        // membership, while a repeat at 1500 or one at 900 is dropped. Missing
                        // JSON stores a null membership but still records the timestamp and marks
                        // it loaded.
                        Membership membership = stringExtra != null ? (Membership) SessionStore.gson.fromJson(stringExtra, Membership.class) : null;
                        SessionStore.membershipUpdatedAt = longExtra;
                        SessionStore.membership = membership;
                        SessionStore.membershipLoaded = true;
                        // The session fields are updated before the dispatcher and the ads setting
                        // read SessionStore.membership.
                        EventDispatcher.getInstance().setMembership(SessionStore.membership);
                        SessionStore.INSTANCE.updateAdsEnabled(applicationContext, SessionStore.membership);
                    }
                }
                break;
        }
    }
}
