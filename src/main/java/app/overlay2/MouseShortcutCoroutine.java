/*
 * Coroutine body that turns on shortcut reading in the main bridge handler, taking the second flag
 * from the stored "isReadingMouseShortcut" preference, which defaults to true. It never suspends:
 * invoke builds a fresh instance through create and runs its body at once.
 */
package app.overlay2;

import android.content.Context;

import app.overlay.BridgeClientHandler;
import app.prefs.PrefsStore;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MouseShortcutCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $ctx;

    public MouseShortcutCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.$ctx = context;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets its own instance, carrying the same context and bound to the caller's
        // continuation.
        return new MouseShortcutCoroutine(this.$ctx, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows at once if resumed with a failed result, before the handler is touched.
        ResultKt.throwOnFailure(obj);
        BridgeClientHandler handler = BridgeClientHandler.mainInstance;
        Context ctx = this.$ctx;
        // The preference is read on each run, so a change takes effect the next time this body
        // runs.
        handler.setReadingShortcut(true, PrefsStore.INSTANCE.getBoolean(ctx, "isReadingMouseShortcut", true));
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        MouseShortcutCoroutine coroutine = (MouseShortcutCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
