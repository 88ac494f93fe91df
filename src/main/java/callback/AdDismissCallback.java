package callback;

import android.content.Intent;

import ads.manager.AdCallback;
import com.daldevan.master.AdContainerActivity;
import logging.Logger2;

/**
 * The ad callback of AdContainerActivity: when the ad closes, or cannot be shown, the app named by
 * backToPackage is launched again and the container finishes.
 */
public final class AdDismissCallback implements AdCallback {
    public final AdContainerActivity activity;
    public final int kind;

    public AdDismissCallback(AdContainerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAdClosed() {
        Logger2.log("AdManager AdContainerActivity onAdClosed " + activity.getAdSpotId() + " " + activity.getBackToPackage());
        backToPackageAndFinish();
    }

    @Override
    public void onAdShowed() {
        Logger2.log("AdManager AdContainerActivity onAdShowed " + activity.getAdSpotId());
    }

    @Override
    public void onAdFailedToShow() {
        Logger2.log("AdManager AdContainerActivity onAdFailedToShow " + activity.getAdSpotId());
        // The container has nothing else to show, so the user goes back as after a close.
        backToPackageAndFinish();
    }

    private void backToPackageAndFinish() {
        // An empty package means no app is relaunched; the container finishes either way.
        if (activity.getBackToPackage().length() > 0) {
            try {
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getBackToPackage());
                if (launchIntent != null) {
                    activity.startActivity(launchIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.finish();
    }
}
