/*
 * Resume state for ApiRepository.requestSingleUse. d stores the resumed value, flags label and
 * calls requestSingleUse again with placeholder arguments and itself.
 */
package app.account;

public final class BoolCallContinuation extends M5.b {
    public Object result;
    public int label;
    public final ApiRepository repository;

    public BoolCallContinuation(ApiRepository apiRepository, M5.b continuationBase) {
        super(continuationBase);
        this.repository = apiRepository;
    }

    @Override
    public final Object d(final Object o) {
        this.result = o;
        // Setting the sign bit marks this continuation as resuming rather than starting a new
        // call.
        this.label |= Integer.MIN_VALUE;
        final Object object = repository.requestSingleUse(null, 0, false, this);
        if (object == L5.a_2.COROUTINE_SUSPENDED) {
            return object;
        }
        // Any value other than the suspension marker is wrapped in a new G5.h_2.
        return new G5.h_2(object);
    }
}
