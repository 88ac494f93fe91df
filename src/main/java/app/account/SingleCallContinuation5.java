/*
 * Resume state for ApiRepository.submitSn. d keeps the value it was resumed with, marks label and
 * re-enters submitSn with two nulls and this continuation.
 */
package app.account;

public final class SingleCallContinuation5 extends M5.b {
    public Object result;
    public int label;
    public final ApiRepository repository;

    public SingleCallContinuation5(ApiRepository apiRepository, M5.b continuationBase) {
        super(continuationBase);
        this.repository = apiRepository;
    }

    @Override
    public final Object d(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        final Object object = repository.submitSn(null, null, this);
        if (object == L5.a_2.COROUTINE_SUSPENDED) {
            return object;
        }
        // A non-suspended result is wrapped in G5.h_2.
        return new G5.h_2(object);
    }
}
