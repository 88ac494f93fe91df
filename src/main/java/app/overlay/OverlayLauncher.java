/*
 * Launches the overlay for a GlobalConfig, with FileUtils.canLaunch deciding first. A refusal
 * shows a tip over the float view registered as "K2KeymapContainer" and stops there. On success an
 * OverlayLaunchTask is created and started as a coroutine whose context is built from K5.l.a, with
 * b6.C_2.a added when needed. The method keeps no state of its own between calls.
 */
package app.overlay;

import android.view.View;

import com.daldevan.base.mapping.GlobalConfig;
import com.daldevan.base.utils.FileUtils;
import com.daldevan.master.CoreSettings;
import com.lzf.easyfloat.EasyFloat;

import java.util.concurrent.ExecutorService;

import app.core.DialogUtils;
import app.core.ExecutorHolder;

public abstract class OverlayLauncher {

    public static final void launch(GlobalConfig config) {
        CoreSettings.getInstance();
        FileUtils.getInstance();
        // When launching is refused and no keymap container float exists, the method returns
        // without showing any message.
        if (!FileUtils.canLaunch(config)) {
            View floatView = EasyFloat.Companion.getFloatView("K2KeymapContainer");
            if (floatView != null) {
                ExecutorService executor = ExecutorHolder.executor;
                String string = floatView.getContext().getString(2131887039);
                DialogUtils.showTip(string, floatView);
            }
            return;
        }
        // Inlined coroutine launch with the default context and start mode
        K5.l extraContext = null;
        OverlayLaunchTask task = new OverlayLaunchTask(2, null);
        K5.l emptyContext = K5.l.a;
        // The mask 3 sets both tested bits, so extraContext becomes emptyContext and start becomes
        // 1.
        if ((3 & 1) != 0) {
            extraContext = emptyContext;
        }
        int start;
        if ((3 & 2) != 0) {
            start = 1;
        } else {
            start = 2;
        }
        K5.k_2 coroutineContext = b6.v_2.f(emptyContext, extraContext, true);
        h6.d_2 dispatcher = b6.C_2.a;
        if (coroutineContext != dispatcher && coroutineContext.i(K5.g_2.a) == null) {
            coroutineContext = coroutineContext.e(dispatcher);
        }
        b6.a_2 coroutine;
        if (start == 2) {
            coroutine = new b6.f0_2(coroutineContext, task);
        } else {
            coroutine = new b6.y_2(coroutineContext, true, 1);
        }
        coroutine.P(start, coroutine, task);
    }
}
