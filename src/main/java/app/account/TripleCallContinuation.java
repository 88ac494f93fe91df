/*
 * Resume state for ApiRepository.login. d saves the incoming value, flags label and re-enters
 * login with three nulls and this object.
 */
package app.account;

public final class TripleCallContinuation extends M5.b {
    public Object result;
    public int label;
    public final ApiRepository repository;

    public TripleCallContinuation(ApiRepository apiRepository, M5.b continuationBase) {
        super(continuationBase);
        this.repository = apiRepository;
    }

    @Override
    public final Object d(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        final Object object = repository.login(null, null, null, this);
        if (object == L5.a_2.COROUTINE_SUSPENDED) {
            return object;
        }
        // Only a finished result is wrapped in G5.h_2.
        return new G5.h_2(object);
    }
}
