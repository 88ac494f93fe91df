/*
 * Forwards the events of a shown Pangle ad (app open, interstitial or rewarded) to an
 * AdEventHandler and logs each event with the ad type. One class implements all three listener
 * interfaces, so a single listener type serves every kind. Only shown, clicked and closed reach
 * the handler; reward results are null-checked and otherwise ignored.
 */
package ads.manager;

import ads.AdEventHandler;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.daldevan.master.models.data.AdType;

import logging.Logger2;

import kotlin.jvm.internal.Intrinsics;

/**
 * A callback that receives events from a shown Pangle ad.
 */
final public class PangleAdInteractionListener implements PAGAppOpenAdInteractionListener, PAGInterstitialAdInteractionListener, PAGRewardedAdInteractionListener {

    /**
     * Picks a branch in each event method. The case 0 branch and the default branch are the same,
     * so any value gives the same events.
     */
    final public int kind;

    final public AdType adType;
    final public AdEventHandler callback;

    public PangleAdInteractionListener(AdType adType, AdEventHandler callback, int kind) {
        this.kind = kind;
        this.adType = adType;
        this.callback = callback;
    }

    @Override
    public void onAdClicked() {
        switch (kind) {
            case 0:
                Logger2.info("AdManager Pangle " + adType + " onAdClicked");
                this.callback.reportAdClicked();
                break;

            default:
                Logger2.info("AdManager Pangle " + adType + " onAdClicked");
                this.callback.reportAdClicked();

                break;

        }
    }

    @Override
    public void onAdDismissed() {
        // Dismissal is reported as a close, which ends one show.
        switch (kind) {
            case 0:
                Logger2.info("AdManager Pangle " + adType + " onAdClosed");
                this.callback.reportAdClosed();
                break;

            default:
                Logger2.info("AdManager Pangle " + adType + " onAdClosed");
                this.callback.reportAdClosed();

                break;

        }
    }

    @Override
    public void onAdShowed() {
        switch (kind) {
            case 0:
                Logger2.info("AdManager Pangle " + adType + " onAdShowed");
                this.callback.reportAdShowed();
                break;

            default:
                Logger2.info("AdManager Pangle " + adType + " onAdShowed");
                this.callback.reportAdShowed();

                break;

        }
    }

    /**
     * The reward is not passed on, so a rewarded ad reports only shown, clicked and closed.
     */
    @Override
    public void onUserEarnedReward(PAGRewardItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
    }

    /**
     * A failed reward is not reported either. errorMsg must not be null, or the Kotlin check
     * throws.
     */
    @Override
    public void onUserEarnedRewardFail(int errorCode, String errorMsg) {
        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
    }
}
