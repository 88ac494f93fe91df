/*
 * Logs the outcome of Pangle SDK initialization: a fixed message on success, and only the error
 * code on failure, where msg is null-checked but not logged.
 */
package ads.manager;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import logging.Logger2;

import kotlin.jvm.internal.Intrinsics;

final public class PangleInitCallback implements PAGSdk.PAGInitCallback {

    @Override
    public void success() {
        Logger2.info("AdManager Pangle init success: ");
    }

    @Override
    public void fail(int code, String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Logger2.info("AdManager Pangle init fail: " + code);
    }
}
