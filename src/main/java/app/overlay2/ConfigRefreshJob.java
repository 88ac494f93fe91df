/*
 * Coroutine body that touches the keymap store's keep-alive flag and then tells the bridge
 * client's main instance to exit, in that order. invoke builds a fresh copy through create and
 * calls invokeSuspend straight away with Unit, so the work runs to the end on the calling thread
 * and never suspends.
 */
package app.overlay2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.overlay.BridgeClientHandler;
import com.daldevan.master.KeymapFileStore;

public final class ConfigRefreshJob extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override public Continuation create(Object obj, Continuation completion) {
        return new ConfigRefreshJob(2, completion);
    }

    @Override public Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        KeymapFileStore d = KeymapFileStore.getInstance();
        // getClass() throws NullPointerException if getInstance returned null, before the static
        // flag call is reached.
        d.getClass();
        KeymapFileStore.touchKeepAliveFlag();
        BridgeClientHandler.mainInstance.exit();
        return Unit.INSTANCE;
    }

    @Override public Object invoke(Object p, Object q) {
        CoroutineScope s = (CoroutineScope) p;
        ConfigRefreshJob t = (ConfigRefreshJob) create(s, (Continuation) q);
        Unit u = Unit.INSTANCE;
        t.invokeSuspend(u);
        return u;
    }

    public ConfigRefreshJob(int i, Continuation cont) {
        super(i,cont);
    }
}
