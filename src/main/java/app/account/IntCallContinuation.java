/*
 * Resume state for ApiRepository.fetchConfig. d stores the delivered value and marks label before
 * calling fetchConfig again with null, 0 and itself.
 */
package app.account;

public final class IntCallContinuation extends M5.b {
    public Object result;
    public int label;
    public final ApiRepository repository;

    public IntCallContinuation(ApiRepository apiRepository, M5.b continuationBase) {
        super(continuationBase);
        this.repository = apiRepository;
    }

    @Override
    public final Object d(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        final Object object = repository.fetchConfig(null, 0, this);
        if (object == L5.a_2.COROUTINE_SUSPENDED) {
            return object;
        }
        // A finished result leaves wrapped in G5.h_2; the suspension marker does not.
        return new G5.h_2(object);
    }
}
