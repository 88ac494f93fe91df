/*
 * Resume state for AuthApi.fetchAppInfo: d records the resumed value, marks the label and
 * re-enters fetchAppInfo with three nulls and itself.
 */
package app.account;

public final class ThreeRefContinuation extends M5.b {
    public Object result;
    public int label;
    public final AuthApi owner;

    public ThreeRefContinuation(AuthApi ref, M5.b cont) {
        super(cont);
        this.owner = ref;
    }

    @Override
    public final Object d(Object obj) {
        this.result = obj;
        // sign bit tells the suspend method it is being resumed
        this.label |= Integer.MIN_VALUE;
        Object appInfo = this.owner.fetchAppInfo(null, null, null, this);
        // A suspended marker is returned unchanged; any other outcome is wrapped in G5.h_2.
        if (appInfo == L5.a_2.COROUTINE_SUSPENDED) {
            return appInfo;
        }
        return new G5.h_2(appInfo);
    }
}
