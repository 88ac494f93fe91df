/*
 * Passes an IBinder to BaseBinderProxy under the RTB native-callback interface descriptor, with 0
 * as the third argument.
 */
package ads;

import android.os.IBinder;

public final class NativeCallbackProxy extends BaseBinderProxy {
    public NativeCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.mediation.client.rtb.INativeCallback", 0);
    }
}
