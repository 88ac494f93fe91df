/*
 * Groups holders for login, profile, membership, order, session and error data. One shared
 * instance is built lazily through ProviderFactory.repositoryFactory.
 */
package app.entitlement;

import androidx.lifecycle.E_2;

import com.daldevan.master.models.data.Membership;

import kotlin.Lazy;
import app.util.AppUtils;

public final class VipRepository {

    public static final Lazy lazyInstance = AppUtils.createLazyWithInitializer(ProviderFactory.repositoryFactory);

    public final E_2 loginState = new E_2();

    public final E_2 profile = new E_2();

    public final E_2 membershipData = new E_2();

    public final E_2 orderData = new E_2();

    public final E_2 sessionData = new E_2();

    public final E_2 errorData = new E_2();

    /**
     * Membership is the only data with an update method here; the value is passed straight to
     * membershipData.
     */
    public final void updateMembership(Membership membership) {
        this.membershipData.i(membership);
    }
}
