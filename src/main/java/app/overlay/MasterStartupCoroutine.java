/*
 * A coroutine body run at master startup: it initialises CoreSettings and then starts the bridge
 * client handler, finishing without suspending.
 */
package app.overlay;

import A3.h_2;
import K5.f_2;
import L5.a_2;
import M5.g_2;
import T5.p;
import G5.l;
import b6.t_2;
import app.bridge2.BridgeClientHandler;
import com.daldevan.master.CoreSettings;

public final class MasterStartupCoroutine extends g_2 implements p {
    public MasterStartupCoroutine(int i, f_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final f_2 a(f_2 continuation, Object obj) {
        return new MasterStartupCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance for the given continuation and runs its body at once
        // with the unit value.
        MasterStartupCoroutine masterStartupCoroutine = (MasterStartupCoroutine) a((f_2) obj2, (t_2) obj);
        l unitValue = l.a;
        masterStartupCoroutine.d(unitValue);
        return unitValue;
    }

    @Override
    public final Object d(Object obj) {
        a_2 coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        h_2.n(obj);
        // Settings are initialised before the bridge client starts.
        CoreSettings.getInstance().getClass();
        CoreSettings.initialize();
        BridgeClientHandler.INSTANCE.start();
        return l.a;
    }
}
