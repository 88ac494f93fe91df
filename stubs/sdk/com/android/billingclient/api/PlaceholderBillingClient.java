// Part of the stand-in for Google Play Billing (com.android.billingclient), which is not served; not a class of that SDK.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Not a Play Billing class: the BillingClient that the stand-in builds. It connects at once,
 * describes every requested product with a plain price (1.00 USD), owns no purchases, and ends
 * every purchase flow as cancelled by the user, so nothing is ever paid. Answers come on the main
 * looper, as from the real client. finishFlow is the one place that decides a flow's outcome.
 */
public class PlaceholderBillingClient extends BillingClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    PlaceholderBillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        MAIN.post(() -> listener.onBillingSetupFinished(ok()));
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(new ProductDetails(product.getProductId(), product.getProductType(), "$1.00", 1_000_000L, "USD"));
        }
        MAIN.post(() -> listener.onProductDetailsResponse(ok(), details));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        MAIN.post(() -> finishFlow(params, purchasesUpdatedListener));
        return ok();
    }

    /** Ends a purchase flow: the user cancels, and no purchase is made. */
    protected void finishFlow(BillingFlowParams params, PurchasesUpdatedListener listener) {
        listener.onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingResponseCode.USER_CANCELED)
                .setDebugMessage("Purchases are not available in this build")
                .build(), null);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        MAIN.post(() -> listener.onAcknowledgePurchaseResponse(ok()));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        MAIN.post(() -> listener.onQueryPurchasesResponse(ok(), Collections.emptyList()));
    }
}
