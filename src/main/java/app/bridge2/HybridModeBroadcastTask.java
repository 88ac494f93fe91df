/*
 * Broadcasts a hybrid-mode status change through BridgeClientHandler.broadcastIntent, in one of
 * two forms chosen by the variant number. Variant 0 reports testing as off with source "external",
 * and sends only when the flag is false. Any other variant reports the mode with source "core".
 * That report is on only when the flag is true and the global config has hybridMode set. Both
 * forms send nothing while the handler has no context.
 */
package app.bridge2;

import android.content.Intent;

import com.daldevan.master.CoreSettings;

public final class HybridModeBroadcastTask implements kotlin.jvm.functions.Function0<Object> {

    public final int variant;
    public final BridgeClientHandler menu;
    /**
     * When true, variant 0 sends nothing, and the other variant reads hybridMode from the global
     * config instead of reporting off.
     */
    public final boolean channelClosed;

    public HybridModeBroadcastTask(BridgeClientHandler bridgeClientHandler, boolean z, int i) {
        this.variant = i;
        this.menu = bridgeClientHandler;
        this.channelClosed = z;
    }

    @Override
    public final Object invoke() {
        boolean isOn;
        switch (this.variant) {
            case 0:
                BridgeClientHandler bridgeClientHandler = this.menu;
                if (!this.channelClosed) {
                    if (bridgeClientHandler.context != null) {
                        Intent intent = new Intent("com.daldevan.master.HYBRID_MODE_TESTING_STATUS_CHANGED");
                        intent.putExtra("isOn", false);
                        intent.putExtra("source", "external");
                        bridgeClientHandler.broadcastIntent(intent);
                    }
                } else {
                    bridgeClientHandler.getClass();
                }
                return null;
            default:
                BridgeClientHandler bridgeClientHandler2 = this.menu;
                if (bridgeClientHandler2.context != null) {
                    if (this.channelClosed) {
                        CoreSettings.getInstance().getClass();
                        if (CoreSettings.getGlobalConfig().hybridMode) {
                            isOn = true;
                        } else {
                            isOn = false;
                        }
                    } else {
                        isOn = false;
                    }
                    Intent intent2 = new Intent("com.daldevan.master.HYBRID_MODE_STATUS_CHANGED");
                    intent2.putExtra("isOn", isOn);
                    intent2.putExtra("source", "core");
                    bridgeClientHandler2.broadcastIntent(intent2);
                }
                return null;
        }
    }
}
