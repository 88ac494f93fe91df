/*
 * Coroutine body, run for a CoreService, that reads the stored display id and yields it as an
 * Integer, falling back to 0 when none is saved. If an id exists but SyncManager reports the
 * context as not ready, the whole PrefsStore is cleared and only the id is put back into its
 * cache.
 */
package com.daldevan.master;

import android.content.Context;

import results.ResultKt;
import stdlib.Unit;
import coroutines.Continuation;
import intrinsics.CoroutineSingletons;
import continuations.ContinuationImpl;
import functions.Function2;
import runtime.Intrinsics;
import app.service.SyncManager;
import scopes.CoroutineScope;
import app.prefs.PrefsStore;

public final class DisplayIdLoader extends ContinuationImpl implements Function2 {
    public final CoreService service;

    public DisplayIdLoader(CoreService coreService, Continuation continuation) {
        super(2, continuation);
        this.service = coreService;
    }

    @Override // continuations.ContinuationImpl
    public final Continuation create(Continuation continuation, Object obj) {
        return new DisplayIdLoader(this.service, continuation);
    }

    @Override // continuations.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so the prefs work below only runs
        // on a successful start.
        ResultKt.throwOnFailure(obj);
        PrefsStore prefsStore = PrefsStore.INSTANCE;
        Context applicationContext = this.service.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        Integer numD = PrefsStore.getInt(applicationContext, 0, "ui_display_id_v1");
        if (numD != null && !SyncManager.isReady(applicationContext)) {
            prefsStore.clear(applicationContext);
            PrefsStore.cache.put("ui_display_id_v1", numD);
        }
        return Integer.valueOf(numD != null ? numD.intValue() : 0);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Each call builds a fresh instance for the given continuation and runs the body directly;
        // the body has no suspension point, so the result comes back at once.
        return ((DisplayIdLoader) create((Continuation) obj2, coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }
}
