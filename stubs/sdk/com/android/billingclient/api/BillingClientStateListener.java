// Stand-in for Google Play Billing (com.android.billingclient), which is not served.
package com.android.billingclient.api;

/** Stand-in for Play Billing's BillingClientStateListener (com.android.billingclient, not served). */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
