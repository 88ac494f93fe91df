/*
 * Runs one of three startup tasks for PortalActivity, chosen by kind: registering a PortalCallback
 * on Signals.portal, uploading the input device list, or asking for an app review once usage
 * thresholds are met. The device upload blocks the calling thread for one second before it reads
 * the devices. Both the upload and the review request pass their job objects to b6.v_2.k instead
 * of running them here.
 */
package com.daldevan.master;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.stream.Collectors;

import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;
import logging.AppLogger;
import app.launch.BadgeManager;
import review.ReviewRequestJob;
import util.Callbacks;
import app.account.AppActionViewModel;
import app.account.ListUploadJob;
import app.account.SessionStore;

public final class PortalStartupRunnable implements Runnable {
    public final int kind;
    public final PortalActivity activity;

    public PortalStartupRunnable(PortalActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        PortalActivity activity = this.activity;
        switch (kind) {
            case 0:
                Callbacks.register(Signals.portal, new PortalCallback(activity, 0));
                break;
            case 1:
                uploadInputDevices(activity);
                break;
            default:
                requestReviewIfEligible(activity);
                break;
        }
    }

    /**
     * Checks run in a fixed order and return at the first failure: the activity is still alive,
     * the user has not reviewed or dismissed, at least 30 whole days have passed since the last
     * request, activation and first-use times are recorded, and the user is logged in and
     * activated.
     */
    private void requestReviewIfEligible(PortalActivity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final BadgeManager badgeManager = activity.appStateManager;
        if (badgeManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reviewManager");
            throw null;
        }
        SharedPreferences prefs = (SharedPreferences) badgeManager.prefs;
        if (prefs.getBoolean("user_reviewed", false) || prefs.getBoolean("user_dismissed_review", false)) {
            return;
        }
        long lastRequestTime = prefs.getLong("last_review_request_time", 0L);
        // With no recorded request the stored time is 0, so the elapsed time is the whole current
        // epoch time and the 30-day check passes.
        long elapsedMs = System.currentTimeMillis() - lastRequestTime;

        long dayMs = 86_400_000L;
        // Integer division drops partial days, so 29 days and 23 hours gives 29 and the method
        // returns.
        long days = elapsedMs / dayMs;

        if (days < 30) return;

        Context context = (Context) badgeManager.context;

        long activationTimeMillis = context.getSharedPreferences(
                "userInfoPrefs",
                Context.MODE_PRIVATE
        ).getLong("firstActivationTime", 0L);

        if (activationTimeMillis == 0L || !SessionStore.isLoggedIn(context) ||
                !SessionStore.isActivated(context)) return;

        long firstUseTimeMillis = context.getSharedPreferences(
                "userInfoPrefs",
                Context.MODE_PRIVATE
        ).getLong("firstUseTime", 0L);

        if (firstUseTimeMillis == 0L) return;

        // Minutes from first use to activation: first use at 0 ms and activation at 480,000 ms
        // gives 8 minutes, which selects the faster threshold.
        long activationDelayMinutes = (activationTimeMillis - firstUseTimeMillis) / (60 * 1000);

        long firstUseTime = context.getSharedPreferences(
                "userInfoPrefs",
                Context.MODE_PRIVATE
        ).getLong("firstUseTime", 0L);

        // Whole days since first use; 10.5 days of elapsed time gives 10.
        int daysSinceFirstUse = (firstUseTime == 0L) ? 0 : (int)
                ((System.currentTimeMillis() - firstUseTime) / dayMs);

        int successfulMappings = prefs.getInt("successful_mappings_count", 0);

        // Users who activated quickly are asked earlier
        boolean shouldRequestReview;
        // Example: an 8-minute delay with 4 days of use and 21 mappings qualifies, while a
        // 15-minute delay needs at least 7 days and more than 40 mappings.
        if (activationDelayMinutes <= 10) {
            shouldRequestReview = (daysSinceFirstUse >= 3 && successfulMappings > 20);
        } else {
            shouldRequestReview = (daysSinceFirstUse >= 7 && successfulMappings > 40);
        }

        if (shouldRequestReview) b6.v_2.k(b6.v_2.a(f6.p.a),
                null, new ReviewRequestJob(badgeManager, activity, null), 3);
    }

    private void uploadInputDevices(PortalActivity activity) {
        try {
            Thread.sleep(1000);
            // The loaded devices are mapped through DeviceMapper(2) into a new list before the
            // upload.
            List devices = CoreRuntime.getInstance().loadInputDevices(activity).stream()
                    .map(new DeviceMapper(2)).collect(Collectors.toList());

            AppActionViewModel mappingViewModel =
                    activity.mappingViewModel;
            if (mappingViewModel != null) {
                Intrinsics.checkNotNull(devices);
                // The job is passed with mappingViewModel's viewModelScope, which androidx cancels
                // when that view model is cleared.
                b6.v_2.k(
                        ViewModelKt.getViewModelScope(mappingViewModel), null, new ListUploadJob(
                        mappingViewModel,
                        activity,
                        devices,
                        null
                ), 3
                );
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mappingViewModel");
                throw null;
            }
        } catch (InterruptedException e) {
            // Only an interrupted sleep is caught, and in that case the upload is skipped.
            AppLogger.error("Error in device upload thread", e);
        }
    }
}
