/*
 * Receives the billing callbacks for VipActivity and turns their results into activity state and
 * UI updates. For each product detail, the price string is reduced to a number, stored in the
 * activity's productInfoMap and pushed to the lifetime, day or month views. Purchase lists from
 * the update callback and from the query callback both hand each purchase to the activity's
 * handlePurchase2. Every callback first logs its result through VipActivity.logBillingResult. All
 * state lives on the single VipActivity passed in at construction.
 */
package com.daldevan.master;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import kotlin.jvm.internal.Intrinsics;
import logging.AppLogger;

public final class VipBillingListener implements PurchasesUpdatedListener, ProductDetailsResponseListener, PurchasesResponseListener, AcknowledgePurchaseResponseListener {

    /**
     * The activity whose fields, strings and UI thread all four callbacks use; set once at
     * construction and never replaced.
     */
    public final VipActivity activity;

    public VipBillingListener(VipActivity vipActivity) {
        this.activity = vipActivity;
    }

    /**
     * Only logs the result under the acknowledgePurchase label; no activity state changes here.
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        VipActivity.logBillingResult("acknowledgePurchase", billingResult);
    }

    /**
     * Handles product details. When billingResult.a is 0 and the list is non-empty, each product's
     * price is parsed, stored and routed to its view; otherwise one failure line is logged and
     * nothing is stored.
     */
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        VipActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        VipActivity.logBillingResult("queryProductDetails", billingResult);
        Intrinsics.checkNotNullExpressionValue(productDetailsList, "getProductDetailsList(...)");
        int code = billingResult.getResponseCode();
        if (code == 0 && !productDetailsList.isEmpty()) {
            for (ProductDetails productDetails : productDetailsList) {
                ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
                // When productDetails.a() or its a field is null, a string resource is used as the
                // price instead, and that text then goes through the same parsing below.
                String price = offer != null ? offer.getFormattedPrice() : null;
                if (price == null) {
                    price = activity.getString(2131886578);
                }
                Intrinsics.checkNotNull(price);
                ProductDetails.OneTimePurchaseOfferDetails offer2 = productDetails.getOneTimePurchaseOfferDetails();
                // The currency falls back to a different string resource in the same way.
                String description = offer2 != null ? offer2.getPriceCurrencyCode() : null;
                if (description == null) {
                    description = activity.getString(2131886338);
                }
                Intrinsics.checkNotNull(description);
                // Strips every character that is not a digit, dot or comma, so a price such as
                // "US$1,234.56" leaves "1,234.56" for the separator checks.
                Pattern pattern = Pattern.compile("[^\\d.,]");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                Matcher matcher = pattern.matcher(price);
                String markedUpPrice = "";
                String number = matcher.replaceAll("");
                Intrinsics.checkNotNullExpressionValue(number, "replaceAll(...)");
                // Counts commas, which decides the branch taken in the block below.
                int commaCount = 0;
                for (int index = 0; index < number.length(); index++) {
                    if (number.charAt(index) == ',') {
                        commaCount++;
                    }
                }
                // Normalize grouping and decimal separators to a plain decimal number
                normalize: {
                    // Text with two or more commas, such as "1,234,567", has its commas passed to
                    // an empty string.
                    if (commaCount > 1) {
                        number = number.replace(",", "");
                    } else {
                        int commaCount2 = 0;
                        for (int index = 0; index < number.length(); index++) {
                            if (number.charAt(index) == ',') {
                                commaCount2++;
                            }
                        }
                        // With exactly one comma and exactly one dot, the positions for the
                        // two characters are compared. If the comma's result is smaller, as in
                        // "1,234.56", the comma is passed with an empty string; otherwise the dot
                        // goes with an empty string and then the comma with a dot, as in
                        // "1.234,56".
                        if (commaCount2 == 1) {
                            int dotCount = 0;
                            for (int index = 0; index < number.length(); index++) {
                                if (number.charAt(index) == '.') {
                                    dotCount++;
                                }
                            }
                            if (dotCount == 1) {
                                if (number.indexOf(',') < number.indexOf('.')) {
                                    number = number.replace(",", "");
                                    break normalize;
                                }
                                number = number.replace(".", "").replace(",", ".");
                                break normalize;
                            }
                        }
                        int commaCount3 = 0;
                        for (int index = 0; index < number.length(); index++) {
                            if (number.charAt(index) == ',') {
                                commaCount3++;
                            }
                        }
                        // Also reached for one comma with zero or several dots. When element 1 of
                        // the text split at the comma has exactly three characters, as
                        // in "1,234", the comma is passed with an empty string; any other length,
                        // as in "12,99", passes it with a dot.
                        if (commaCount3 == 1) {
                            String fraction = number.split(",", -1)[1];
                            if (fraction.length() == 3) {
                                number = number.replace(",", "");
                            } else {
                                number = number.replace(",", ".");
                            }
                        } else {
                            int dotCount = 0;
                            for (int index = 0; index < number.length(); index++) {
                                if (number.charAt(index) == '.') {
                                    dotCount++;
                                }
                            }
                            // With no comma, text holding two or more dots, such as "1.234.567",
                            // has its dots passed to an empty string; one dot or none
                            // leaves number unchanged.
                            if (dotCount > 1) {
                                number = number.replace(".", "");
                            }
                        }
                    }
                }
                // Text that BigDecimal rejects keeps amount at 0. This includes the empty string
                // left when the price has no digits; a genuine price of zero ends up at 0 as well.
                float amount = 0.0f;
                try {
                    amount = new BigDecimal(number).floatValue();
                } catch (Exception e) {
                    // an unparsable price leaves the amount at 0
                }
                // An amount of zero leaves markedUpPrice empty. Otherwise it is 1.6 times the
                // amount with two decimals: for example, 12.99 gives 20.784, shown as "20.78",
                // with the default locale's decimal mark.
                if (amount != 0.0f) {
                    markedUpPrice = String.format("%.2f", Arrays.copyOf(new Object[]{Float.valueOf(1.6f * amount)}, 1));
                }
                // Set for every product detail processed, even one whose price could not be
                // parsed.
                activity.billingMode = true;
                String productId = productDetails.getProductId();
                Intrinsics.checkNotNullExpressionValue(productId, "getProductId(...)");
                PriceInfo priceInfo = new PriceInfo(amount, price, description);
                // Keyed by product id, so a repeated id replaces the earlier PriceInfo. Products
                // matching none of the three ids below are still stored.
                activity.productInfoMap.put(productId, priceInfo);
                // Only the lifetime product gets the description and the marked-up price; day and
                // month products get just the price, with codes 1 and 2. The view work is posted
                // through runOnUiThread, so it runs on the UI thread whichever thread delivers
                // this callback.
                if (productId.equals(activity.lifetimeProductId)) {
                    activity.runOnUiThread(new VipPriceUpdateRunnable(activity, price, description, markedUpPrice));
                } else if (productId.equals(activity.dayProductId)) {
                    activity.runOnUiThread(new VipTaskRunnable(activity, price, 1));
                } else if (productId.equals(activity.monthProductId)) {
                    activity.runOnUiThread(new VipTaskRunnable(activity, price, 2));
                }
            }
            return;
        }
        // Reached for a non-zero result code and also for a successful call with an empty product
        // list.
        AppLogger.log(VipActivity.class.getName().concat(" In app purchase is not working"));
    }

    /**
     * Handles purchase updates. The logged count is 0 for a null list, and every purchase in a
     * list that arrives with result code 0 goes to handlePurchase2.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        VipActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        VipActivity.logBillingResult("purchaseUpdateListener", billingResult);
        AppLogger.log(VipActivity.class.getName() + ".purchaseUpdateListener purchaseCount=" + (list != null ? list.size() : 0));
        // A non-zero code or a null list counts as a failure. The isFinishing check applies only
        // off the Google Play channel, where a VipActivityRunnable with code 1 is posted.
        if (billingResult.getResponseCode() != 0 || list == null) {
            if (!activity.isGooglePlayChannel()) {
                if (activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new VipActivityRunnable(activity, 1));
            } else {
                // On the Google Play channel, showProducts reopens the pending product, or the
                // lifetime product when none is pending, with a string resource as its message.
                String productId = activity.pendingProductId;
                if (productId == null) {
                    productId = activity.lifetimeProductId;
                }
                activity.showProducts(productId, activity.getString(2131886276));
            }
        } else {
            for (Purchase purchase : list) {
                Intrinsics.checkNotNull(purchase);
                activity.handlePurchase2(purchase);
            }
        }
    }

    /**
     * Handles the purchase query. Items reach handlePurchase2 only for result code 0, the same
     * path the update callback uses; any other code is only logged.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        VipActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(list, "purchasesList");
        VipActivity.logBillingResult("queryPurchasesAsync", billingResult);
        AppLogger.log(VipActivity.class.getName() + ".queryPurchasesAsync purchaseCount=" + list.size());
        if (billingResult.getResponseCode() == 0) {
            for (Purchase purchase : list) {
                Intrinsics.checkNotNull(purchase);
                activity.handlePurchase2(purchase);
            }
        }
    }
}
