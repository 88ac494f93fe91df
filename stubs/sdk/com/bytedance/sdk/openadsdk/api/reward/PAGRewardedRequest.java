// Stand-in for Pangle (com.bytedance.sdk.openadsdk), which is not served.
package com.bytedance.sdk.openadsdk.api.reward;

/** Stand-in for Pangle's PAGRewardedRequest (com.bytedance.sdk.openadsdk, not served): the request passed to a load; the stand-in needs nothing from it. */
public class PAGRewardedRequest {
}
