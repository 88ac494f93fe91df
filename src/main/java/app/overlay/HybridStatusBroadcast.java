/*
 * Broadcasts a hybrid-mode status intent through BridgeClientHandler.broadcastIntent, with kind
 * choosing which one. Kind 0 reports the config's hybridMode while the keymapping overlay is open,
 * or false when it is closed, with source "core". Any other kind reports testing status false from
 * source "external", and only when the overlay is closed. Nothing is sent while the handler has no
 * context.
 */
package app.overlay;

import android.content.Intent;

import com.daldevan.master.KeymapFileStore;

import kotlin.jvm.functions.Function0;

public final class HybridStatusBroadcast implements Function0 {
    public final int kind;
    public final BridgeClientHandler handler;
    public final boolean keymappingOverlyOpen;

    public HybridStatusBroadcast(BridgeClientHandler bridgeClientHandler, boolean z, int i) {
        this.kind = i;
        this.handler = bridgeClientHandler;
        this.keymappingOverlyOpen = z;
    }

    @Override
    public final Object invoke() {
        BridgeClientHandler handler = this.handler;
        switch (this.kind) {
            case 0: {
                // Checked here so no config is read when broadcastIntent would drop the intent
                // anyway.
                if (handler.context != null) {
                    boolean isOn;
                    if (this.keymappingOverlyOpen) {
                        KeymapFileStore.getInstance();
                        isOn = KeymapFileStore.getGlobalConfig().hybridMode;
                    } else {
                        isOn = false;
                    }
                    Intent intent = new Intent("com.daldevan.master.HYBRID_MODE_STATUS_CHANGED");
                    intent.putExtra("isOn", isOn);
                    intent.putExtra("source", "core");
                    handler.broadcastIntent(intent);
                }
                return null;
            }
            default: {
                // With the overlay open, this kind sends nothing.
                if (!this.keymappingOverlyOpen) {
                    if (handler.context != null) {
                        Intent intent = new Intent("com.daldevan.master.HYBRID_MODE_TESTING_STATUS_CHANGED");
                        intent.putExtra("isOn", false);
                        intent.putExtra("source", "external");
                        handler.broadcastIntent(intent);
                    }
                }
                return null;
            }
        }
    }
}
