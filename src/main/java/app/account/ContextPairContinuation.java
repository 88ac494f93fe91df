/*
 * Continuation for ApiRepository.postRequest. d saves the resumed value, sets the high bit of
 * label and re-enters postRequest with three null arguments and this object. It returns the
 * suspension marker as is, or wraps any finished value in G5.h_2.
 */
package app.account;

import android.content.Context;

public final class ContextPairContinuation extends M5.b {
    public Object result;
    public int label;
    public ApiRepository repository;
    public Context context;
    public final ApiRepository apiRepository;

    public ContextPairContinuation(final ApiRepository apiRepository, final M5.b continuationBase) {
        super(continuationBase);
        this.apiRepository = apiRepository;
    }

    @Override
    public final Object d(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        final Object object = apiRepository.postRequest(null, null, null, this);
        if (object == L5.a_2.COROUTINE_SUSPENDED) {
            return object;
        }
        return new G5.h_2(object);
    }
}
