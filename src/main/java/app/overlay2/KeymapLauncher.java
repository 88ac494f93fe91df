package app.overlay2;

import android.view.View;

import app.core.SettingsLauncherState;
import app.core.DialogUtils;

import com.daldevan.base.mapping.GlobalConfig;
import com.daldevan.base.utils.ConfigStore;
import com.daldevan.master.KeymapFileStore;
import com.lzf.easyfloat.EasyFloat;

import com.daldevan.master.GlobalConfigUpdateCoroutine;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;

public abstract class KeymapLauncher {

    /*
     * Shows an error on the keymap float when the configuration is not
     * valid; otherwise starts the save coroutine on the default dispatcher.
     */
    public static final void launch(GlobalConfig config) {
        // Both singletons are fetched before validation. The getClass calls throw if either
        // instance is null.
        KeymapFileStore.getInstance().getClass();
        ConfigStore store = ConfigStore.getInstance();
        store.getClass();
        if (!ConfigStore.isConfigValid(config)) {
            // The error message goes onto the keymap container float. If that float has no view,
            // an invalid config returns without any message.
            View floatView = EasyFloat.Companion.getFloatView("K2KeymapContainer");
            if (floatView != null) {
                ExecutorService executor = SettingsLauncherState.executor;
                String string = floatView.getContext().getString(2131887039);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                DialogUtils.showMessage(string, floatView);
            }
            return;
        }
        // SaveSettingsCoroutine's body (GlobalConfigUpdateJob) is the one GlobalConfigUpdateCoroutine
        // runs: the engine is told to read the saved global config again.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new GlobalConfigUpdateCoroutine(2, null));
    }
}
