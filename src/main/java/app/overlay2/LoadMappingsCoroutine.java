/*
 * Suspend block that fits the "K2KeymapContainer" and "K2LabelContainer" floats to the screen. If
 * there is a current scene, it then hands that scene's mapping list to the shared FloatManager.
 * The body has no suspension point, and FloatBarBuildCallback posts it two seconds after the bar
 * is ready.
 */
package app.overlay2;

import android.content.ContextWrapper;

import app.service.SyncManager;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.SceneData;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LoadMappingsCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final ContextWrapper context;

    public LoadMappingsCoroutine(ContextWrapper context, Continuation continuation) {
        super(1, continuation);
        this.context = context;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before any float is touched.
        ResultKt.throwOnFailure(obj);
        ContextWrapper contextWrapper = this.context;
        OverlayHelper.fitFloatToScreen(contextWrapper, "K2KeymapContainer");
        OverlayHelper.fitFloatToScreen(contextWrapper, "K2LabelContainer");
        SceneData scene = SceneState.getCurrentScene();
        // With no current scene, only the two fits run and no mappings are applied.
        if (scene != null) {
            Object companion = FloatManager.Companion;
            FloatManager manager = SyncManager.getFloatManager();
            List<MappingData> list = scene.mappings;
            Intrinsics.checkNotNullExpressionValue(list, "mappings");
            manager.applyMappings(list);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj) {
        Continuation completion = (Continuation) obj;
        // Each call builds a new instance around the given continuation and runs its body directly
        // on the caller's thread, then returns Unit.
        LoadMappingsCoroutine loadMappingsCoroutine = new LoadMappingsCoroutine(context, completion);
        Unit unit = Unit.INSTANCE;
        loadMappingsCoroutine.invokeSuspend(unit);
        return unit;
    }
}
