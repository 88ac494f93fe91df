/*
 * A provider base that uses one view source as both primary and secondary, and creates its own
 * ProviderLock and Handler; the no-argument Handler binds to the constructing thread's Looper.
 */
package app.anim;

import android.os.Handler;

public abstract class HandlerViewProvider extends ViewProvider{
    public final ViewSource primary;
    public final ViewSource secondary;
    public final Handler handler;
    public final ProviderLock lock = new ProviderLock();

    public HandlerViewProvider(ViewSource singleSource) {
        super();
        Handler pool = new Handler();
        primary = singleSource;
        secondary = singleSource;
        handler = pool;
    }
}
