package app.overlay2;

import android.content.ContextWrapper;

import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;

import l5.FloatState;
import app.overlay.BridgeClientHandler;
import app.stats.StatsHelper;
import app.core.ExecutorHolder;

/**
 * Ends page tracking and reports the None float state.
 */
public final class PageEndCoroutine extends M5.g_2 implements T5.p {
    public final String pageName;
    public final FloatManager holder;

    public PageEndCoroutine(K5.f_2 continuation, String name, FloatManager manager) {
        super(2, continuation);
        this.pageName = name;
        this.holder = manager;
    }

    @Override
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        return new PageEndCoroutine(continuation, this.pageName, this.holder);
    }

    @Override
    public final Object d(Object obj) {
        L5.a_2 coroutineSingletons = L5.a_2.COROUTINE_SUSPENDED;
        A3.h_2.o(obj);
        String pageName = this.pageName;
        // With an empty page name, neither the stats event nor the page-end call is made, but the
        // None state is still sent.
        if (pageName.length() > 0) {
            ContextWrapper applicationContext = this.holder.context;
            // The stats event needs the holder's context. Without one, only the page-end call
            // runs.
            if (applicationContext != null) {
                ExecutorService executor = ExecutorHolder.backgroundExecutor;
                StatsHelper.logEventValue(applicationContext, "float", "show_state", FloatState.None.toString());
            }
            MobclickAgent.onPageEnd(pageName);
        }
        BridgeClientHandler.mainInstance.sendFloatState(FloatState.None);
        return G5.l.a;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        b6.t_2 scope = (b6.t_2) obj;
        // Builds a fresh instance with the given continuation and runs its body at once. The body
        // never suspends.
        PageEndCoroutine pageEndCoroutine = (PageEndCoroutine) a((K5.f_2) obj2, scope);
        G5.l unit = G5.l.a;
        pageEndCoroutine.d(unit);
        return unit;
    }
}
