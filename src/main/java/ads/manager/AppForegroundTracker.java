package ads.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import logging.Logger2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows an app open ad when the app comes back to the foreground.
 */
final public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    final public AdManager adManager;
    /**
     * Counts activities that have started but not yet stopped. 0 means no activity of the app is
     * visible.
     */
    public int activityCount = 0;
    public Activity currentActivity;

    public AppForegroundTracker(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // App is coming back from the background
        if (activityCount == 0) {
            // The check runs before counting, so only the first start after every activity has
            // stopped can show an ad. For example, with a count of 0 the ad is shown and the count
            // becomes 1, and a second start at count 1 shows nothing.
            var skipForegroundAdActivities = CollectionsKt.listOf(
                    "com.daldevan.master.SplashActivity",
                    "com.daldevan.master.SignInActivity",
                    "com.daldevan.master.SignUpActivity",
                    "com.daldevan.master.UserInfoActivity",
                    "com.daldevan.master.K2InfoActivity",
                    "com.daldevan.master.ConnectionActivity",
                    "com.daldevan.master.DevicesActivity",
                    "com.daldevan.master.AdContainerActivity",
                    "com.daldevan.master.VipActivity",
                    "com.daldevan.master.wxapi.WXPayEntryActivity");
            // Only activities in the app's own package that are not on the skip list get an ad.
            // Names are compared as fully qualified class names; the list names them as text so
            // the ads code does not depend on every screen.
            if (!skipForegroundAdActivities.contains(activity.getClass().getName())
                    && StringsKt.startsWith(activity.getClass().getName(), "com.daldevan.master.", false)) {
                Logger2.info("AdManager onAppForegrounded: showAdIfAvailable " + activity.getClass().getName());
                this.adManager.showAd("app_open_spot", activity, null);
            }
        }
        // The increment must stay after the check. If it came first, the count could never be 0 at
        // the check and no ad would ever show.
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Holds the last resumed activity. It is not cleared on pause or destroy.
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The count is clamped at 0 so a stop without a matching start cannot make it negative and
        // block the next foreground ad.
        activityCount = Math.max(0, activityCount - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
