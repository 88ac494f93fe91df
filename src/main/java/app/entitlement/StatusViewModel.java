/*
 * Exposes the shared VipStatusHolder, so every instance sees the same status.
 */
package app.entitlement;

import androidx.lifecycle.X_2;

public final class StatusViewModel extends X_2 {

    public final VipStatusHolder holder = VipStatusHolder.instance;
}
