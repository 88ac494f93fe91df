/*
 * Forwards an IBinder, descriptor and int unchanged to BaseBinderProxy, so the caller picks the
 * interface.
 */
package ads;

import android.os.IBinder;

public final class CallbackBinderProxy extends BaseBinderProxy {
    public CallbackBinderProxy(IBinder iBinder, String descriptor, int i) {
        super(iBinder, descriptor, i);
    }
}
