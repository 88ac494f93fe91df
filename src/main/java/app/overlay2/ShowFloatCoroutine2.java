/*
 * Runs the steps that follow the overlay being shown, as a Kotlin suspend lambda with no
 * suspension point. It records a "show_state" stats event for FloatState.Show and starts page
 * tracking under the host FloatManager's page name. It then sends the Show state over the bridge
 * client and asks the bridge to activate the current scene by name.
 */
package app.overlay2;

import android.content.ContextWrapper;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import app.core.ExecutorHolder;
import app.overlay.BridgeClientHandler;
import app.common.FloatState;
import app.stats.StatsHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowFloatCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FloatManager host;
    public final ContextWrapper context;

    public ShowFloatCoroutine2(ContextWrapper contextWrapper, FloatManager floatManager, Continuation continuation) {
        super(2, continuation);
        this.context = contextWrapper;
        this.host = floatManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start builds a fresh instance bound to the new continuation, copying the context
        // and host; the scope argument is not kept.
        return new ShowFloatCoroutine2(this.context, this.host, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowFloatCoroutine2 showFloatCoroutine2 = (ShowFloatCoroutine2) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body runs to completion within this call because invokeSuspend never suspends, so
        // Unit is returned directly.
        showFloatCoroutine2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any event is logged or
        // sent.
        ResultKt.throwOnFailure(obj);
        ExecutorService executorService = ExecutorHolder.backgroundExecutor;
        FloatState floatState = FloatState.Show;
        String floatState2 = floatState.toString();
        StatsHelper.logEventValue(this.context, "float", "show_state", floatState2);
        MobclickAgent.onPageStart(this.host.getPageName());
        BridgeClientHandler bridgeClientHandler = BridgeClientHandler.mainInstance;
        // The Show state is sent before the activateScene command, so the bridge receives them in
        // that order.
        bridgeClientHandler.sendFloatState(floatState);
        String str = SceneState.currentSceneName;
        // The command payload is a map serialized to JSON, holding "activateScene" and the current
        // scene name.
        HashMap hashMap = new HashMap();
        hashMap.put("command", "activateScene");
        hashMap.put("sceneName", str);
        bridgeClientHandler.dispatchCommand(bridgeClientHandler.jsonHelper.toJson(hashMap));
        return Unit.INSTANCE;
    }
}
