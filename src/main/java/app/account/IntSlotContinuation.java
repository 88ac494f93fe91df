/*
 * Resume state for AuthApi.fetchPlans: d records the resumed value, marks the label and re-enters
 * fetchPlans with null, 0 and itself.
 */
package app.account;

public final class IntSlotContinuation extends M5.b {
    public Object result;
    public int label;
    public final AuthApi owner;

    public IntSlotContinuation(AuthApi ref, M5.b cont) {
        super(cont);
        this.owner = ref;
    }

    @Override
    public final Object d(Object obj) {
        this.result = obj;
        // sign bit tells the suspend method it is being resumed
        this.label |= Integer.MIN_VALUE;
        Object big = this.owner.fetchPlans(null, 0, this);
        // A suspended marker goes straight back; any other outcome is wrapped in G5.h_2.
        if (big == L5.a_2.COROUTINE_SUSPENDED) {
            return big;
        }
        return new G5.h_2(big);
    }
}
