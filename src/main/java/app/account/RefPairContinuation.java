/*
 * Resume state for AuthApi.loginByGoogle: d records the resumed value, marks the label and calls
 * loginByGoogle again with two nulls and itself.
 */
package app.account;

public final class RefPairContinuation extends M5.b {
    public Object result;
    public int label;
    public final AuthApi owner;

    public RefPairContinuation(AuthApi ref, M5.b cont) {
        super(cont);
        this.owner = ref;
    }

    @Override
    public final Object d(Object obj) {
        this.result = obj;
        // sign bit tells the suspend method it is being resumed
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.owner.loginByGoogle(null, null, this);
        // A suspended marker goes straight back to the caller; any other outcome is wrapped in
        // G5.h_2.
        if (outcome == L5.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new G5.h_2(outcome);
    }
}
