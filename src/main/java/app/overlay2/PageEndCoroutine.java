/*
 * Coroutine body that marks the float as closed. With a non-empty page name, it logs a
 * float/show_state stats event with FloatState.None (only when the manager holds a context) and
 * ends that page in MobclickAgent. In every case it then sends FloatState.None through the main
 * BridgeClientHandler. There are no suspension points, so the body runs to completion in one step.
 */
package app.overlay2;

import android.content.ContextWrapper;

import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;

import app.common.FloatState;
import app.overlay.BridgeClientHandler;
import app.stats.StatsHelper;
import app.core.ExecutorHolder;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PageEndCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String pageName;
    public final FloatManager holder;

    public PageEndCoroutine(Continuation continuation, String name, FloatManager manager) {
        super(2, continuation);
        this.pageName = name;
        this.holder = manager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start copies the page name and manager into a fresh instance bound to the given
        // continuation.
        return new PageEndCoroutine(continuation, this.pageName, this.holder);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String pageName = this.pageName;
        // An empty name skips both analytics calls but not the state broadcast below.
        if (pageName.length() > 0) {
            ContextWrapper applicationContext = this.holder.context;
            if (applicationContext != null) {
                ExecutorService executor = ExecutorHolder.backgroundExecutor;
                StatsHelper.logEventValue(applicationContext, "float", "show_state", FloatState.None.toString());
            }
            MobclickAgent.onPageEnd(pageName);
        }
        BridgeClientHandler.mainInstance.sendFloatState(FloatState.None);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // Direct invocation builds a fresh instance and runs its body at once, returning Unit.
        PageEndCoroutine pageEndCoroutine = (PageEndCoroutine) create(scope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pageEndCoroutine.invokeSuspend(unit);
        return unit;
    }
}
