/*
 * Background jobs for the portal activity, with kind choosing one of three: post a portal action
 * through TaskRunner, load the input device list for the mapping view model, or decide whether to
 * request an app review. The review path reads review flags from the badge store's preferences and
 * account timestamps from "userInfoPrefs", and it goes ahead only when every gate passes.
 */
package com.daldevan.master;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldevan.master.models.data.User;

import java.util.List;
import java.util.stream.Collectors;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;
import app.core.BadgeStore;
import app.core.ReviewRequestCoroutine;
import scheduler.TaskRunner;
import app.account.ListCoroutine;
import app.account.ResolutionViewModel;
import app.account.SessionStore;

public final class PortalTask implements Runnable {
    public final int kind;
    public final PortalActivity portalActivity;

    public PortalTask(PortalActivity portalActivity, int i) {
        this.kind = i;
        this.portalActivity = portalActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PortalActivity portalActivity = this.portalActivity;
        switch (this.kind) {
            case 0:
                int flags = PortalActivity.defaultFlags;
                // Kind 0 does no work itself and hands a PortalActionLambda for this activity to
                // TaskRunner under ACTION_3.
                TaskRunner.post(ActionCallback.ACTION_3, new PortalActionLambda(portalActivity, 0));
                return;
            case 1:
                int flags2 = PortalActivity.defaultFlags;
                try {
                    // This blocks whichever thread runs the task for one second, so the task
                    // belongs off the UI thread; an interrupt during the wait ends it through the
                    // catch below.
                    Thread.sleep(1000L);
                    KeymapFileStore keymapFileStore = KeymapFileStore.getInstance();
                    List devices = keymapFileStore.loadInputDevices(portalActivity);
                    // Each device is converted by DataMapper(2) and collected into a new list in
                    // the loader's order.
                    List list = (List) devices.stream().map(new DataMapper(2)).collect(Collectors.toList());
                    ResolutionViewModel resolutionViewModel = portalActivity.mappingViewModel;
                    if (resolutionViewModel != null) {
                        Intrinsics.checkNotNull(list);
                        b6.v_2.k(androidx.lifecycle.S.f(resolutionViewModel), null, new ListCoroutine(resolutionViewModel, portalActivity, list, null), 3);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mappingViewModel");
                        throw null;
                    }
                } catch (InterruptedException e) {
                    Logger.error("Error in device upload thread", e);
                    return;
                }
            default:
                int flags3 = PortalActivity.defaultFlags;
                // A finishing or destroyed activity gets no review prompt.
                if (portalActivity.isFinishing() || portalActivity.isDestroyed()) {
                    return;
                }
                BadgeStore badgeStore = portalActivity.reviewManager;
                if (badgeStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("reviewManager");
                    throw null;
                }
                SharedPreferences sharedPreferences = (SharedPreferences) badgeStore.prefs;
                // If either stored flag is set, the check ends for good, because nothing here
                // clears them.
                if (sharedPreferences.getBoolean("user_reviewed", false) || sharedPreferences.getBoolean("user_dismissed_review", false)) {
                    return;
                }
                long lastRequestTime = sharedPreferences.getLong("last_review_request_time", 0L);
                long sinceLastRequest = System.currentTimeMillis() - lastRequestTime;
                long dayMillis = 86400000;
                // Whole days since the last request, by integer division: 29.9 days gives 29 and
                // stops here, while 30.0 gives 30 and continues. With no stored time the
                // difference is the full epoch time, so this gate never holds back a first
                // request.
                if (sinceLastRequest / dayMillis >= 30L) {
                    User user = SessionStore.user;
                    Context context = (Context) badgeStore.liveData;
                    long firstActivationTime = context.getSharedPreferences("userInfoPrefs", 0).getLong("firstActivationTime", 0L);
                    // Requires a recorded activation time and a logged-in session, then active VIP
                    // status and a recorded first-use time.
                    if (firstActivationTime != 0L && SessionStore.isLoggedIn(context)) {
                        if (SessionStore.isVipActive(context)) {
                            long firstUseTime = context.getSharedPreferences("userInfoPrefs", 0).getLong("firstUseTime", 0L);
                            if (firstUseTime == 0L) {
                                return;
                            }
                            // Minutes from first use to activation, truncated: activation 9.5
                            // minutes after first use gives 9, which takes the earlier tier. An
                            // activation stored before first use gives a negative value, which
                            // also takes that tier.
                            long minutesToActivation = (firstActivationTime - firstUseTime) / 60000;
                            long firstUseTime2 = context.getSharedPreferences("userInfoPrefs", 0).getLong("firstUseTime", 0L);
                            int daysSinceFirstUse = firstUseTime2 == 0L ? 0 : (int) ((System.currentTimeMillis() - firstUseTime2) / dayMillis);
                            int successfulMappings = sharedPreferences.getInt("successful_mappings_count", 0);
                            // Users who activated quickly are asked earlier than the rest
                            if (minutesToActivation <= 10L) {
                                // Needs at least 3 whole days since first use and more than 20
                                // successful mappings: 3 days with 21 mappings qualifies, but 20
                                // mappings does not.
                                if (daysSinceFirstUse >= 3 && successfulMappings > 20) {
                                    h6.d_2 dispatcher = b6.C_2.a;
                                    b6.v_2.k(b6.v_2.a(f6.p.a), null, new ReviewRequestCoroutine(badgeStore, portalActivity, null), 3);
                                    return;
                                }
                                return;
                            }
                            // All other users need at least 7 whole days and more than 40
                            // mappings.
                            if (daysSinceFirstUse >= 7 && successfulMappings > 40) {
                                h6.d_2 dispatcher2 = b6.C_2.a;
                                b6.v_2.k(b6.v_2.a(f6.p.a), null, new ReviewRequestCoroutine(badgeStore, portalActivity, null), 3);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
