/*
 * Resume state for ApiRepository.bindEmail. d stores the delivered value, sets the high bit of
 * label and calls bindEmail again with three nulls and this continuation.
 */
package app.account;

public final class QuadCallContinuation2 extends M5.b {
    public Object result;
    public int label;
    public final ApiRepository repository;

    public QuadCallContinuation2(final ApiRepository apiRepository, final M5.b continuationBase) {
        super(continuationBase);
        this.repository = apiRepository;
    }

    @Override
    public final Object d(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        final Object object = repository.bindEmail(null, null, null, this);
        if (object == L5.a_2.COROUTINE_SUSPENDED) {
            return object;
        }
        // Only a finished result is wrapped in G5.h_2.
        return new G5.h_2(object);
    }
}
