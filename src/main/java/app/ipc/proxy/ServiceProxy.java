/*
 * Binder proxy that adds no behaviour to AdServiceBase. It only declares ProxyCallback and passes
 * the binder, class name and service id straight to the superclass.
 */
package app.ipc.proxy;

import android.os.IBinder;

import ads.AdServiceBase;

public final class ServiceProxy extends AdServiceBase implements ProxyCallback {

    public ServiceProxy(IBinder binder, String className, int service_id) {
        super(binder, className, service_id);
    }
}
