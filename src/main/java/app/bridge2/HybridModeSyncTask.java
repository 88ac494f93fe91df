/*
 * Synchronises the global config after a hybrid-mode change. When the flag is false and hybridMode
 * is set, it clears hybridMode and saves the config. In every case it then hands the same config
 * object to the current FloatWindowSettings. Any exception is logged and swallowed, so a failed
 * load or save leaves the settings with their previous config.
 */
package app.bridge2;

import com.daldevan.base.mapping.GlobalConfig;
import com.daldevan.base.utils.FileUtils;
import com.daldevan.master.CoreSettings;

import logging.AppLog;
import app.overlay.FloatWindowSettings;
import app.overlay.LiveStreamController;

public final class HybridModeSyncTask implements T5.a_2 {

    public final boolean channelClosed;

    public HybridModeSyncTask(boolean z) {
        this.channelClosed = z;
    }

    @Override
    public final Object invoke() {
        try {
            CoreSettings.getInstance().getClass();
            GlobalConfig c = CoreSettings.getGlobalConfig();
            boolean z = this.channelClosed;
            if (!z && c.hybridMode) {
                c.hybridMode = false;
                CoreSettings.getInstance().getClass();
                FileUtils.getInstance().getClass();
                FileUtils.saveGlobalConfig(c);
            }
            Object companion = FloatWindowSettings.Companion;
            LiveStreamController.getSettings().globalConfig = c;
        } catch (Exception e) {
            AppLog.error("handleHybridMode sync global config failed", e);
        }
        return null;
    }
}
