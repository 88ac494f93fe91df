/*
 * Resume state for AuthApi.fetchNotices: d records the resumed value, marks the label and calls
 * fetchNotices again, passing null and itself.
 */
package app.account;

public final class SingleRefContinuation extends M5.b {
    public Object result;
    public int label;
    public final AuthApi owner;

    public SingleRefContinuation(AuthApi ref, M5.b cont) {
        super(cont);
        this.owner = ref;
    }

    @Override
    public final Object d(Object obj) {
        this.result = obj;
        // sign bit tells the suspend method it is being resumed
        this.label |= Integer.MIN_VALUE;
        Object notices = this.owner.fetchNotices(null, this);
        // A suspended marker is returned unchanged; any other outcome is wrapped in G5.h_2.
        if (notices == L5.a_2.COROUTINE_SUSPENDED) {
            return notices;
        }
        return new G5.h_2(notices);
    }
}
