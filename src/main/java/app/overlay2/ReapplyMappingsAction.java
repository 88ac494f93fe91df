/*
 * A suspend-lambda action that refits the keymap and label float windows to the screen and then
 * reapplies the current scene's mappings through the FloatManager singleton. invoke builds a fresh
 * instance bound to the given continuation, runs its body directly and returns Unit. Nothing
 * happens if the manager has no context, and the mappings step is skipped when there is no current
 * scene.
 */
package app.overlay2;

import android.content.ContextWrapper;

import com.daldevan.base.mapping.SceneData;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class ReapplyMappingsAction extends SuspendLambda implements Function1<Continuation<? super Unit>, Object> {

    public ReapplyMappingsAction(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Continuation<? super Unit> continuation) {
        // The body never suspends, so calling invokeSuspend directly finishes all the work before
        // invoke returns.
        ReapplyMappingsAction action = new ReapplyMappingsAction(1, (Continuation<Object>) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the result passed in is a failure, following Kotlin's coroutine contract for
        // suspend bodies.
        ResultKt.throwOnFailure(result);
        // Static field read without further use
        Object lock = FloatManager.LOCK;
        ContextWrapper ctx = FloatManager.getInstance().context;
        if (ctx != null) {
            OverlayHelper.fitFloatToScreen(ctx, "K2KeymapContainer");
            OverlayHelper.fitFloatToScreen(ctx, "K2LabelContainer");
            SceneData sceneData = SceneState.getCurrentScene();
            if (sceneData != null) {
                FloatManager manager = FloatManager.getInstance();
                manager.applyMappings(sceneData.mappings);
            }
        }
        return Unit.INSTANCE;
    }
}
