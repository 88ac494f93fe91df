// Test-only: a Play Billing stand-in set to paid. Only tests build it; the app's own client
// (PlaceholderBillingClient) never pays.
package com.android.billingclient.api;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;

/** Ends each purchase flow as bought, and reports the purchase token to the backend as Play's server would. */
public class PaidBillingClient extends PlaceholderBillingClient {
    private final Set<String> reportedPayments;

    public PaidBillingClient(Activity activity, PurchasesUpdatedListener listener, Set<String> reportedPayments) {
        super(activity, listener);
        this.reportedPayments = reportedPayments;
    }

    @Override
    protected void finishFlow(BillingFlowParams params, PurchasesUpdatedListener listener) {
        String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        String token = "token-" + UUID.randomUUID();
        reportedPayments.add(token);
        try {
            Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + productId
                    + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":1,\"acknowledged\":false}", "");
            listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                    Collections.singletonList(purchase));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
