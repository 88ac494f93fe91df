/*
 * Builds one of two products in invoke, chosen by kind: 0 gives a Handler on a new thread, any
 * other value a new VipStatusStore. handlerFactory and storeFactory are the two shared instances,
 * built with kinds 0 and 1.
 */
package app.account;

import android.os.Handler;
import android.os.HandlerThread;

public final class ServiceFactory extends U5.k_2 implements T5.a_2 {

    public static final ServiceFactory handlerFactory = new ServiceFactory(0, 0);

    public static final ServiceFactory storeFactory = new ServiceFactory(0, 1);

    public ServiceFactory(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    private final Object newRefreshHandler() {
        // Each call starts another thread named VipStatusRefresh; the returned Handler posts to
        // that thread's looper.
        HandlerThread thread = new HandlerThread("VipStatusRefresh");
        thread.start();
        return new Handler(thread.getLooper());
    }

    private final Object newVipStatusStore() {
        return new VipStatusStore();
    }


    public final int kind;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return newRefreshHandler();
            default:
                return newVipStatusStore();
        }
    }

}
