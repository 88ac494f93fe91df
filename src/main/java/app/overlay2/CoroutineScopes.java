package app.overlay2;

import kotlinx.coroutines.SupervisorJobImpl;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.scheduling.DefaultScheduler;
import app.service.SyncManager;

/**
 * Holds the shared application scope, created once when the class loads.
 */
public abstract class CoroutineScopes {
    public static final CoroutineScope appScope;

    static {
        SupervisorJobImpl job = new SupervisorJobImpl();
        DefaultScheduler defaultDispatcher = Dispatchers.defaultDispatcher;
        // The scope has its own job and uses the main dispatcher's immediate variant.
        appScope = CoroutineScopeKt.createScope(SyncManager.combineContexts(job, HandlerContext.INSTANCE.immediate));
    }
}
