// Stand-in for Google Play Billing (com.android.billingclient), which is not served.
package com.android.billingclient.api;

/** Stand-in for Play Billing's AcknowledgePurchaseResponseListener (com.android.billingclient, not served). */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
