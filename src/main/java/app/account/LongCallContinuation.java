/*
 * Resume state for ApiRepository.preOrder. d stores the incoming value, flags label and re-enters
 * preOrder with null, 0L and this continuation.
 */
package app.account;

public final class LongCallContinuation extends M5.b {
    public Object result;
    public int label;
    public final ApiRepository repository;

    public LongCallContinuation(ApiRepository apiRepository, M5.b continuationBase) {
        super(continuationBase);
        this.repository = apiRepository;
    }

    @Override
    public final Object d(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        final Object object = repository.preOrder(null, 0L, this);
        if (object == L5.a_2.COROUTINE_SUSPENDED) {
            return object;
        }
        // Only a non-suspended result is wrapped in a new G5.h_2.
        return new G5.h_2(object);
    }
}
