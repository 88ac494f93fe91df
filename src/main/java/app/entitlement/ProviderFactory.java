/*
 * Zero-argument lambda whose kind picks what invoke builds. Kind 0 starts a new thread named
 * VipStatusRefresh and returns a Handler on its looper; any other kind returns a new
 * VipRepository.
 */
package app.entitlement;

import android.os.Handler;
import android.os.HandlerThread;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProviderFactory extends Lambda implements Function0 {

    public final int kind;

    public ProviderFactory(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                HandlerThread thread = new HandlerThread("VipStatusRefresh");
                // The thread must be started before getLooper is called. Each call creates a new
                // thread, and nothing here quits it.
                thread.start();
                return new Handler(thread.getLooper());
            }
            default: {
                return new VipRepository();
            }
        }
    }

    /**
     * Shared instances with arity 0; handlerFactory uses kind 0 and repositoryFactory uses kind 1.
     */
    public static final ProviderFactory handlerFactory =
            new ProviderFactory(0, 0);

    public static final ProviderFactory repositoryFactory =
            new ProviderFactory(0, 1);
}
