/*
 * Resume state for AuthApi.fetchDetail: d records the resumed value, marks the label and calls
 * fetchDetail again with two nulls and itself.
 */
package app.account;

public final class TwoRefContinuation extends M5.b {
    public Object result;
    public int label;
    public final AuthApi owner;

    public TwoRefContinuation(AuthApi ref, M5.b cont) {
        super(cont);
        this.owner = ref;
    }

    @Override
    public final Object d(Object obj) {
        this.result = obj;
        // sign bit tells the suspend method it is being resumed
        this.label |= Integer.MIN_VALUE;
        Object detail = this.owner.fetchDetail(null, null, this);
        // A suspended marker is returned as is; any other outcome is wrapped in G5.h_2.
        if (detail == L5.a_2.COROUTINE_SUSPENDED) {
            return detail;
        }
        return new G5.h_2(detail);
    }
}
