/*
 * Restarts the app as a coroutine body. invoke gets a fresh copy from a, tied to the same context
 * and the given completion, and runs d. d hands the incoming result to A3.h_2.o, calls
 * SupportUtils.restartApp with the context and returns G5.l.a.
 */
package app.account;

import android.content.Context;

import app.core.SettingsLauncherState;
import app.core.SupportUtils;

import java.util.concurrent.ExecutorService;

public final class ResetResolutionTask
extends M5.g_2
implements T5.p {
    /**
     * Context passed to restartApp; a copies it into each new instance.
     */
    public final Context $context;
    

    public ResetResolutionTask(Context context, K5.f_2 completion) {
        super(2, completion);
        this.$context = context;
    }

    @Override
    public final K5.f_2 a(K5.f_2 completion, Object object) {
        return new ResetResolutionTask($context, completion);
    }

    @Override
    public final Object d(Object result) {
        L5.a_2 coroutineSuspended = L5.a_2.COROUTINE_SUSPENDED;
        A3.h_2.o(result);

        ExecutorService executor = SettingsLauncherState.executor;
        Context context = $context;
        SupportUtils.restartApp(context);
        return G5.l.a;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        ((ResetResolutionTask) a((K5.f_2) object2, 
            (b6.t_2) object)).d(G5.l.a);
        return G5.l.a;
    }
}
