/*
 * Receives broadcasts for CoreService by kind. Kind 0 resets the saved-key counter, and kind 1
 * schedules a refresh on configuration changes. Every other kind applies a newer membership to
 * VipStatusStore, dispatches it, and updates ads from it.
 */
package com.daldevan.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldevan.master.models.data.Membership;

import app.entitlement.VipRepository;
import app.entitlement.VipStatusStore;
import events.Dispatcher;
import kotlin.Lazy;
import app.settings.FloatSettingsHelper;

public final class ServiceBroadcastReceiver extends BroadcastReceiver {
    public final int kind;
    public final CoreService service;

    public ServiceBroadcastReceiver(CoreService coreService, int i) {
        this.kind = i;
        this.service = coreService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
            if ("com.daldevan.master.CLEAR_KEY_SAVED_COUNT".equals(intent.getAction())) {
                CoreService service = this.service;
                
                // Writes 0 under keySavedCount using the service as context.
                FloatSettingsHelper.INSTANCE.putInt(service, 0, "keySavedCount");
            }
            return;
            case 1:
            if ("android.intent.action.CONFIGURATION_CHANGED".equals(intent.getAction())) {
                CoreService.scheduleDefaultRefresh(this.service, 5);
            }
            return;
            default:
            String action = intent.getAction();
            // Without membership_updated_at the intent is ignored, so the timestamp below is
            // always present.
            if (!"com.daldevan.master.VIP_STATUS_UPDATED".equals(action) || !intent.hasExtra("membership_updated_at")) {
                return;
            }
            String membershipJson = intent.getStringExtra("membership_json");
            long updatedAt = intent.getLongExtra("membership_updated_at", 0L);
            VipStatusStore store = VipStatusStore.instance;
            Context applicationContext = this.service.getApplicationContext();
            // Equal or older timestamps are dropped. For example, with 200 stored, 200 is ignored
            // and 201 applies.
            if (updatedAt <= VipStatusStore.membershipUpdatedAt) {
                return;
            }
            // Missing JSON yields a null membership that is still stored, marked loaded and
            // dispatched.
            Membership membership = membershipJson != null ? (Membership) VipStatusStore.gson.d(Membership.class, membershipJson) : null;
            VipStatusStore.membershipUpdatedAt = updatedAt;
            VipStatusStore.currentMembership = membership;
            VipStatusStore.membershipLoaded = true;
            Lazy initVipRepository = VipRepository.lazyInstance;
            // Dispatch follows the field updates, so listeners reading VipStatusStore see the new
            // membership.
            Dispatcher.getInstance().dispatch(VipStatusStore.currentMembership);
            VipStatusStore.enableAds(applicationContext, VipStatusStore.currentMembership);
            return;
        }
    }
}
