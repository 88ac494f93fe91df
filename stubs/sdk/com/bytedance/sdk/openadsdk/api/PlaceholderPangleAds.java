// Part of the stand-in for Pangle (com.bytedance.sdk.openadsdk), which is not served; not a class of that SDK.
package com.bytedance.sdk.openadsdk.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Not a Pangle class: what the stand-in Pangle ads share. No ad is fetched or drawn; loads
 * succeed with a placeholder ad and showing one only reports it as shown and then dismissed,
 * everything on the main looper.
 */
public final class PlaceholderPangleAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderPangleAds() {
    }

    public static <Ad> void load(Ad ad, PAGLoadListener<Ad> listener) {
        MAIN.post(() -> listener.onAdLoaded(ad));
    }

    /** Runs shown, then the reward step if any, then dismissed. */
    public static void show(Runnable shown, Runnable reward, Runnable dismissed) {
        MAIN.post(() -> {
            shown.run();
            if (reward != null) {
                reward.run();
            }
            dismissed.run();
        });
    }
}
