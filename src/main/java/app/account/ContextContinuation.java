/*
 * Continuation for ApiRepository.verifyEndpoint. d keeps the resumed value in result, flags label
 * with its sign bit and calls verifyEndpoint again with null and itself. If that call suspends,
 * the marker is returned; otherwise the Serializable it gave back is wrapped in G5.h_2.
 */
package app.account;

import android.content.Context;

import java.io.Serializable;

public final class ContextContinuation extends M5.b {
    public Object result;
    public int label;
    public ApiRepository repository;
    public Context context;
    public final ApiRepository apiRepository;

    public ContextContinuation(ApiRepository apiRepository, M5.b continuationBase) {
        super(continuationBase);
        this.apiRepository = apiRepository;
    }

    @Override
    public final Object d(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        final Serializable serializable = apiRepository.verifyEndpoint(null, this);
        if (serializable == L5.a_2.COROUTINE_SUSPENDED) {
            return serializable;
        }
        return new G5.h_2(serializable);
    }
}
