// Stand-in for Pangle (com.bytedance.sdk.openadsdk), which is not served.
package com.bytedance.sdk.openadsdk.api.open;

/** Stand-in for Pangle's PAGAppOpenAdInteractionListener (com.bytedance.sdk.openadsdk, not served). */
public interface PAGAppOpenAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
