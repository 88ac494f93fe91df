// Stand-in for Google Play Billing (com.android.billingclient), which is not served.
package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's PurchasesUpdatedListener (com.android.billingclient, not served). */
public interface PurchasesUpdatedListener {
    /** purchases is null when the flow made none. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
