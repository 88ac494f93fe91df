/*
 * Resume state for AuthApi.fetchPageList: d records the resumed value, marks the label and
 * re-enters fetchPageList with null, two zeros and itself.
 */
package app.account;

public final class TwoIntContinuation extends M5.b {
    public Object result;
    public int label;
    public final AuthApi owner;

    public TwoIntContinuation(AuthApi ref, M5.b cont) {
        super(cont);
        this.owner = ref;
    }

    @Override
    public final Object d(Object obj) {
        this.result = obj;
        // sign bit tells the suspend method it is being resumed
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.owner.fetchPageList(null, 0, 0, this);
        // A suspended marker is returned unchanged; any other outcome is wrapped in G5.h_2.
        if (outcome == L5.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new G5.h_2(outcome);
    }
}
