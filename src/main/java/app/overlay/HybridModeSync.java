/*
 * Loads the global config. When this instance was built with enabled false, it turns hybridMode
 * off and saves the config. It then stores the config in the display cache. It never turns hybrid
 * mode on; each failure is logged and null is returned.
 */
package app.overlay;

import com.daldevan.base.mapping.GlobalConfig;
import com.daldevan.base.utils.ConfigStore;
import com.daldevan.master.KeymapFileStore;

import kotlin.jvm.functions.Function0;

import logging.Logger2;
import app.service.SyncManager;

public final class HybridModeSync implements Function0 {
    public final boolean enabled;

    public HybridModeSync(boolean z) {
        this.enabled = z;
    }

    @Override
    public final Object invoke() {
        GlobalConfig config;
        try {
            KeymapFileStore.getInstance();
            // A load failure returns early, so the display cache keeps its previous config.
            config = KeymapFileStore.getGlobalConfig();
        } catch (Exception e) {
            Logger2.error("handleHybridMode sync global config failed", e);
            return null;
        }
        try {
            if (!this.enabled && config.hybridMode) {
                config.hybridMode = false;
                KeymapFileStore.getInstance();
                ConfigStore.getInstance();
                ConfigStore.saveGlobalConfig(config);
            }
            SyncManager.getDisplayCache().globalConfig = config;
        } catch (Exception e) {
            Logger2.error("handleHybridMode sync global config failed", e);
        }
        return null;
    }
}
