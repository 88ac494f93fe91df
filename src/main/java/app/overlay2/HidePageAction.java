/*
 * A coroutine body that reports the floating window as hidden. It logs a "show_state" stats event
 * with the Hide state, but only when the FloatManager holds a context. It then ends the analytics
 * page named by the captured page name and sends the Hide state over the main bridge client. It
 * never suspends and returns Unit after one pass.
 */
package app.overlay2;

import android.content.ContextWrapper;

import app.core.ExecutorHolder;
import app.overlay.BridgeClientHandler;
import app.common.FloatState;
import app.stats.StatsHelper;

import com.umeng.analytics.MobclickAgent;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

import java.util.concurrent.ExecutorService;

public final class HidePageAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FloatManager $contextHolder;
    public final String $pageName;

    public HidePageAction(final Continuation completion, final String pageName, final FloatManager contextHolder) {
        super(2, completion);
        this.$contextHolder = contextHolder;
        this.$pageName = pageName;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // This constructor takes the continuation first, then the page name, then the manager,
        // which differs from the field order.
        return new HidePageAction(completion, this.$pageName, this.$contextHolder);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ContextWrapper context = HidePageAction.this.$contextHolder.context;
        // A null context skips only the stats event; the page end and the Hide state are still
        // sent.
        if (context != null) {
            ExecutorService executor = ExecutorHolder.executor;
            StatsHelper.logEventValue(context, "float", "show_state", FloatState.Hide.toString());
        }

        MobclickAgent.onPageEnd(HidePageAction.this.$pageName);
        BridgeClientHandler.mainInstance.sendFloatState(FloatState.Hide);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the body at once, with Unit as the resume value.
        return ((HidePageAction) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
