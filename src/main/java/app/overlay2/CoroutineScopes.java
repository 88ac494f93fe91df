/*
 * Holds an app-wide coroutine scope on the main thread's immediate dispatcher, under a supervisor
 * job so that one failed child does not cancel the others.
 */
package app.overlay2;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.SupervisorKt;

public abstract class CoroutineScopes {
    public static final CoroutineScope appScope;

    static {
        appScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate()));
    }
}
