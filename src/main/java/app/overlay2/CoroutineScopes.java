package app.overlay2;

import app.coroutines.AppJob;
import app.coroutines.DispatcherHolder;
import app.coroutines.ScopeBuilders;
import app.dispatch.MainDispatcher;
import app.dispatch.ScopeHandle;
import app.scheduling.DefaultDispatcher;
import app.service.SyncManager;

/**
 * Holds the shared application scope, created once when the class loads.
 */
public abstract class CoroutineScopes {
    public static final ScopeHandle appScope;

    static {
        AppJob job = new AppJob();
        DefaultDispatcher defaultDispatcher = DispatcherHolder.defaultDispatcher;
        // The scope has its own job and uses the main dispatcher's immediate variant.
        appScope = ScopeBuilders.createScope(SyncManager.combineContexts(job, MainDispatcher.INSTANCE.immediate));
    }
}
