// Stand-in for Pangle (com.bytedance.sdk.openadsdk), which is not served.
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

/** Stand-in for Pangle's PAGRewardedAdLoadListener (com.bytedance.sdk.openadsdk, not served). */
public interface PAGRewardedAdLoadListener extends PAGLoadListener<PAGRewardedAd> {
}
