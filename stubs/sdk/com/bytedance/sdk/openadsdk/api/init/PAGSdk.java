// Stand-in for Pangle (com.bytedance.sdk.openadsdk), which is not served.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Pangle's PAGSdk (com.bytedance.sdk.openadsdk, not served): initialization needs
 * nothing here and reports success on the main looper.
 */
public final class PAGSdk {
    private PAGSdk() {
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }
}
