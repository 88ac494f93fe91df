package app.overlay2;

import android.view.View;

import app.core.SettingsLauncherState;
import app.core.SupportUtils;

import com.daldevan.base.mapping.GlobalConfig;
import com.daldevan.base.utils.ConfigStore;
import com.daldevan.master.KeymapFileStore;
import com.lzf.easyfloat.EasyFloat;

import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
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
                SupportUtils.showMessage(string, floatView);
            }
            return;
        }
        // The tests on 3 are constant, so parentContext is always the empty context, start is
        // always 1, and the b6.y_2 branch is always taken.
        EmptyCoroutineContext parentContext = null;
        SaveSettingsCoroutine block = new SaveSettingsCoroutine(2, null);
        EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
        if ((3 & 1) != 0) {
            parentContext = empty;
        }
        int start;
        if ((3 & 2) != 0) {
            start = 1;
        } else {
            start = 2;
        }
        CoroutineContext context = b6.v_2.f(empty, parentContext, true);
        h6.d_2 dispatcher = Dispatchers.a;
        // The default dispatcher is added only when the context is not that dispatcher and holds
        // nothing under key K5.g_2.a.
        if (context != dispatcher && context.i(K5.g_2.a) == null) {
            context = context.e(dispatcher);
        }
        AbstractCoroutine coroutine;
        if (start == 2) {
            coroutine = new b6.f0_2(context, block);
        } else {
            coroutine = new b6.y_2(context, true, 1);
        }
        coroutine.P(start, coroutine, block);
    }
}
