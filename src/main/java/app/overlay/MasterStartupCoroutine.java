/*
 * A coroutine body run at master startup: it initialises CoreSettings and then starts the bridge
 * client handler, finishing without suspending.
 */
package app.overlay;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import T5.p;
import G5.l;
import kotlinx.coroutines.CoroutineScope;
import app.bridge2.BridgeClientHandler;
import com.daldevan.master.CoreSettings;

public final class MasterStartupCoroutine extends SuspendLambda implements p {
    public MasterStartupCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation a(Continuation continuation, Object obj) {
        return new MasterStartupCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance for the given continuation and runs its body at once
        // with the unit value.
        MasterStartupCoroutine masterStartupCoroutine = (MasterStartupCoroutine) a((Continuation) obj2, (CoroutineScope) obj);
        l unitValue = l.a;
        masterStartupCoroutine.d(unitValue);
        return unitValue;
    }

    @Override
    public final Object d(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.n(obj);
        // Settings are initialised before the bridge client starts.
        CoreSettings.getInstance().getClass();
        CoreSettings.initialize();
        BridgeClientHandler.INSTANCE.start();
        return l.a;
    }
}
