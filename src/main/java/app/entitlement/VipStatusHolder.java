/*
 * Process-wide singleton that groups the VIP status, expiry, loading and error holders. The
 * initialized flag is volatile, so a write on one thread is seen by other threads.
 */
package app.entitlement;

import androidx.lifecycle.E_2;

public final class VipStatusHolder {

    public static final VipStatusHolder instance = new VipStatusHolder();

    public volatile boolean initialized;

    public final E_2 vipStatus = new E_2();

    public final E_2 expiryTime = new E_2();

    public final E_2 loading = new E_2();

    public final E_2 errorMessage = new E_2();
}
