/*
 * Continuation for ApiRepository.queryOrder. d records the value it was resumed with and flags
 * label, then calls queryOrder again with two null arguments and this object.
 */
package app.account;

public final class PairCallContinuation2 extends M5.b {
    public Object result;
    public int label;
    public final ApiRepository repository;

    public PairCallContinuation2(final ApiRepository apiRepository, final M5.b continuationBase) {
        super(continuationBase);
        this.repository = apiRepository;
    }

    @Override
    public final Object d(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        final Object object = repository.queryOrder(null, null, this);
        if (object == L5.a_2.COROUTINE_SUSPENDED) {
            return object;
        }
        // A finished result is wrapped in G5.h_2.
        return new G5.h_2(object);
    }
}
