/*
 * A coroutine body that returns the captured mapping, either as the same instance or as a fresh
 * copy rebuilt by Gson. The $useCache flag picks the branch. Neither branch suspends, so the
 * result comes back from the first invokeSuspend call.
 */
package app.overlay2;

import com.google.gson.Gson;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.utils.KeyLabels;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class MappingLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MappingData cachedMapping;
    public final boolean $useCache;

    public MappingLoader(final boolean useCache, final MappingData mapping, final Continuation completion) {
        super(2, completion);
        this.$useCache = useCache;
        this.cachedMapping = mapping;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each launch gets a new instance with the same flag and mapping, tied to the new
        // continuation.
        return new MappingLoader(MappingLoader.this.$useCache, this.cachedMapping, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        if ($useCache) {
            // With the flag set, the caller shares this very object, so any changes it makes also
            // show in cachedMapping.
            return this.cachedMapping;
        } else {
            // Round-trips through JSON to hand out a detached copy.
            Gson serializer = KeyLabels.INSTANCE.serializer;
            // The copy holds only what the shared KeyLabels serializer writes and reads back, and
            // it does not share state with the cached object.
            return (MappingData) serializer.fromJson(serializer.toJson(this.cachedMapping), MappingData.class);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((MappingLoader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
