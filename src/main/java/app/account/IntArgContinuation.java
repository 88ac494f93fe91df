/*
 * Resume state for AuthApi.fetchPage: d records the resumed value, marks the label and calls
 * fetchPage again, passing null, 0 and itself.
 */
package app.account;

public final class IntArgContinuation extends M5.b {
    public Object result;
    public int label;
    public final AuthApi owner;

    public IntArgContinuation(AuthApi ref, M5.b cont) {
        super(cont);
        this.owner = ref;
    }

    @Override
    public final Object d(Object obj) {
        this.result = obj;
        // sign bit tells the suspend method it is being resumed
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.owner.fetchPage(null, 0, this);
        // A suspended marker is returned as is; any other outcome is wrapped in G5.h_2.
        if (outcome == L5.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new G5.h_2(outcome);
    }
}
