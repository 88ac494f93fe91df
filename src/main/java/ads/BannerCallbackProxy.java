/*
 * Passes an IBinder to BaseBinderProxy under the RTB banner-callback interface descriptor, with 0
 * as the third argument.
 */
package ads;

import android.os.IBinder;

public final class BannerCallbackProxy extends BaseBinderProxy {
    public BannerCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.mediation.client.rtb.IBannerCallback", 0);
    }
}
