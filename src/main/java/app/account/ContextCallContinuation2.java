/*
 * Continuation for ApiRepository.checkConnectivity. d records the value it was resumed with in
 * result and sets the top bit of label. It then re-enters checkConnectivity with a null first
 * argument and this object. The suspension marker passes straight back; any other Serializable is
 * wrapped in G5.h_2.
 */
package app.account;

import android.content.Context;

import java.io.Serializable;

public final class ContextCallContinuation2 extends M5.b {
    public ApiRepository repository;
    public Context context;
    public Object result;
    public int label;
    
    public final ApiRepository apiRepository;

    public ContextCallContinuation2(ApiRepository apiRepository, M5.b continuationBase) {
        super(continuationBase);
        this.apiRepository = apiRepository;
    }

    @Override
    public final Object d(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        final Serializable serializable = apiRepository.checkConnectivity(null, this);
        if (serializable == L5.a_2.COROUTINE_SUSPENDED) {
            return serializable;
        }
        return new G5.h_2(serializable);
    }
}
