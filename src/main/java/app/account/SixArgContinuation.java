/*
 * Continuation for ApiRepository.uploadLog. d stores the resumed value in result, sets the high
 * bit of label and calls uploadLog again with five null arguments and itself. It returns the
 * suspension marker unchanged, or wraps the finished result in G5.h_2.
 */
package app.account;

import android.content.Context;

public final class SixArgContinuation extends M5.b {
    public Context context;
    public Object result;
    public int label;
    public ApiRepository repository;
    public final ApiRepository apiRepository;

    public SixArgContinuation(ApiRepository apiRepository, M5.b continuationBase) {
        super(continuationBase);
        this.apiRepository = apiRepository;
    }

    @Override
    public final Object d(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        final Object object = apiRepository.uploadLog(null, null, null, null, null, this);
        if (object == L5.a_2.COROUTINE_SUSPENDED) {
            return object;
        }
        return new G5.h_2(object);
    }
}
