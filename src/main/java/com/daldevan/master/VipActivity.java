/*
 * Drives a purchase screen: onCreate binds the views, builds and connects a Play Billing client,
 * wires click listeners, and subscribes to view-model data for user info, orders, payments and
 * goods. A purchase takes one of two routes. When billingMode is set, startPurchase queries
 * product details for a single in-app product. Otherwise it shows the matching goods list in a
 * bottom sheet, or falls back to a mall link or a serial-number dialog. Every dialog is shown on
 * the main thread, and only while isWindowReady holds; otherwise it is parked in a pending field,
 * and onResume replays it through flushPendingUi. Purchases reported by billing reach
 * handlePurchase2, which acknowledges them and forwards one record per product to the API view
 * model.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.imageview.ShapeableImageView;
import com.daldevan.master.models.data.Good;
import com.daldevan.master.models.data.PurchaseBilling;
import com.daldevan.master.models.data.User;

import app.account.ApiViewModel;
import app.account.SessionStore;
import app.account.SettingsViewModel;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import adapters.AdapterHolder;
import app.di.Analytics;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.Purchase;
import channel.ChannelHelper;
import kotlin.collections.EmptyList;
import goods.GoodsSheetCallback;
import app.launch.BackgroundExecutors;
import app.core.ExecutorHolder;
import app.launch.ToastHelper;
import logging.AppLogger;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.QueryProductDetailsParams;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.text.StringsKt;
import kotlin.Pair;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most view and client fields are filled in onCreate and read through throwUninitialized guards,
 * so any method that uses them must run after onCreate has assigned them, or it throws.
 */
public final class VipActivity extends BaseActivity {
    public static final int DEFAULT_RESULT = 0;
    public ShapeableImageView avatarImage;
    /**
     * Chooses the route in startPurchase: true sends a Play Billing product-details query, false
     * works from the locally loaded goods lists.
     */
    public boolean billingMode;
    public BillingClient billingClient;
    public ApiViewModel apiViewModel;
    /**
     * Built once in onCreate with an input field, then reused by every showSnDialog call instead
     * of being rebuilt.
     */
    public AlertDialog snDialog;
    public EditText snDialogInput;
    /**
     * Holds the product id of the most recent billing-route request from startPurchase, stored
     * just before the details query is issued.
     */
    public String pendingProductId;
    /**
     * Each pending slot holds at most one deferred dialog, so a newer deferral overwrites an older
     * one of the same kind; flushPendingUi clears each slot as it replays it.
     */
    public PendingGoodsSheet pendingGoodsSheet;
    public String pendingCompletionOrder;
    /**
     * Title and message of a deferred buy dialog; first holds the title and second the message,
     * matching how flushPendingUi unpacks them.
     */
    public Pair pendingBuyDialog;
    public long lastRequestTime;
    public Handler callbackHandler;
    /**
     * Used by onNewIntent as the order to check when the incoming intent carries no order id of
     * its own.
     */
    public String lastOrderId;
    /**
     * cancelPendingRunnable removes this task from callbackHandler, so the two fields belong
     * together.
     */
    public Runnable pendingRunnable;
    public SettingsViewModel viewModel;
    public TextView nicknameTextView;
    public TextView userIdTextView;
    public LinearLayout userinfoLayout;
    public TextView serialNumberTextView;
    public TextView customerServiceTextView;
    public TextView comboTextView;
    public TextView tvModeTextView;
    public TextView hybridModeTextView;
    public TextView stickMouseTextView;
    public TextView macroTextView;
    public TextView baseMappingFreeTextView;
    public TextView salesAgreementTextView;
    public TextView dayPriceTextView;
    public TextView monthPriceTextView;
    public TextView origPriceTextView;
    public TextView lifetimePriceTextView;
    public Button payButton;
    public LinearLayout buttonLayout;
    public LinearLayout paymentLayout;
    public ImageView imageView;
    public TextView oneDayTrialTextView;
    public TextView oneMonthTrialTextView;
    /**
     * 300000 ms is five minutes.
     */
    public final int timeoutMillis = 300000;
    /**
     * 6000 ms is six seconds.
     */
    public final int retryDelayMillis = 6000;
    /**
     * Keyed by product id; handlePurchase2 reads ratio, price and currency from it, and
     * substitutes 0 and empty strings for ids that have no entry.
     */
    public final HashMap<String, PriceInfo> productInfoMap = new HashMap<>();
    /**
     * These three ids are the only keys startPurchase and showProducts map to a goods list; any
     * other id gets an empty list.
     */
    public final String lifetimeProductId = "com.daldevan.master.product.lifetime";
    public final String dayProductId = "com.daldevan.master.product.day";
    public final String monthProductId = "com.daldevan.master.product.month";
    /**
     * Goods per product; an empty list sends callers to the mall-link or buy-dialog fallbacks
     * rather than the bottom sheet.
     */
    public final ArrayList<Good> lifetimeGoods = new ArrayList<>();
    public final ArrayList<Good> dayGoods = new ArrayList<>();
    public final ArrayList<Good> monthGoods = new ArrayList<>();
    /**
     * Registered as the purchases listener when the billing client is built in onCreate.
     */
    public final VipBillingListener billingListener = new VipBillingListener(this);
    /**
     * True only between onResume and onPause; it is one of the conditions isWindowReady checks
     * before any dialog is shown.
     */
    public boolean resumed = false;
    /**
     * Bound to the main looper, so MainHandlerCallback always handles its messages on the UI
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper(), new PayResultHandler(this));

    /**
     * Writes one log line in the form Class.str(responseCode=…, debugMessage=…), taking both
     * values straight from the billing result.
     */
    public static void logBillingResult(String str, BillingResult billingResult) {
        AppLogger.log(VipActivity.class.getName() + "." + str + "(responseCode=" + billingResult.getResponseCode() + ", debugMessage=" + billingResult.getDebugMessage() + ")");
    }

    /**
     * Logs nothing for an empty list, so callers can pass the result of every query without
     * checking it first.
     */
    public static void logUnfetchedProducts(String str, List<String> list) {
        if (list.isEmpty()) {
            return;
        }
        String joined = TextUtils.join(", ", list);
        AppLogger.log(VipActivity.class.getName() + "." + str + " unfetchedProducts=[" + joined + "]");
    }

    /**
     * Returns true only when the activity is neither finishing nor destroyed, the resumed flag is
     * set, and the decor view holds a window token. For example, after onPause the token still
     * exists, but resumed is false, so the result is false and dialogs get deferred.
     */
    public final boolean isWindowReady() {
        if (!isFinishing() && !isDestroyed()) {
            Window window = getWindow();
            View decorView;
            IBinder windowToken;
            // Before content is attached, the window or decor view can be missing; a missing token
            // then counts as not ready rather than throwing.
            if (window != null && (decorView = window.getDecorView()) != null) {
                windowToken = decorView.getWindowToken();
            } else {
                windowToken = null;
            }
            if (this.resumed && windowToken != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replays parked UI in a fixed order: goods sheet, then completion dialog, then buy dialog.
     * Nothing happens unless the window is ready, so an early call leaves every slot intact for
     * the next onResume.
     */
    public final void flushPendingUi() {
        if (isWindowReady()) {
            // On the "gp" channel, a pending buy dialog is always dropped, and a pending sheet
            // survives only if it was created with allowGooglePlayFallback set, matching what the
            // show methods would allow there anyway.
            if (isGooglePlayChannel()) {
                PendingGoodsSheet pendingSheet = this.pendingGoodsSheet;
                if (pendingSheet == null || !pendingSheet.allowGooglePlayFallback) {
                    this.pendingGoodsSheet = null;
                }
                this.pendingBuyDialog = null;
            }
            PendingGoodsSheet pendingSheet2 = this.pendingGoodsSheet;
            if (pendingSheet2 != null) {
                // Cleared before showing because showGoodsBottomSheet may park the sheet again on
                // BadTokenException; clearing it afterwards would throw that new deferral away.
                this.pendingGoodsSheet = null;
                showGoodsBottomSheet(pendingSheet2.title, pendingSheet2.goods, pendingSheet2.allowGooglePlayFallback);
            }
            String str = this.pendingCompletionOrder;
            if (str != null) {
                // Same ordering reason as the sheet: showPaymentCompletionDialog may re-store the
                // order id if it fails again.
                this.pendingCompletionOrder = null;
                showPaymentCompletionDialog(str);
            }
            Pair buyDialog = this.pendingBuyDialog;
            if (buyDialog != null) {
                String str2 = (String) buyDialog.getFirst();
                String str3 = (String) buyDialog.getSecond();
                this.pendingBuyDialog = null;
                showBuySnDialog(str2, str3);
            }
        }
    }

    /**
     * Off the main thread it reposts itself through VipMessageRunnable with mode 1. Unlike the
     * buy, sheet and completion dialogs, it is not parked when the window is not ready; the
     * message is simply not shown.
     */
    public final void showErrorDialog(String title, String message) {
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            runOnUiThread(new VipMessageRunnable(this, title, message, 1));
            return;
        }
        if (isWindowReady()) {
            AlertDialog.Builder builderCreate = new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(2131886825, (dialog, which) -> dialog.dismiss());
            AlertDialog alertDialogCreate = builderCreate.create();
            try {
                alertDialogCreate.show();
                // -1 is AlertDialog's positive button; the button exists only after show(), which
                // is why coloring happens inside the try.
                Button positiveButton = alertDialogCreate.getButton(-1);
                positiveButton.setTextColor(getColor(2131100389));
            } catch (WindowManager.BadTokenException e) {
                // A BadTokenException here is only logged; no retry is scheduled for error
                // dialogs.
                AppLogger.log(VipActivity.class.getName() + ".handleError BadToken suppressed: " + e.getMessage());
            }
        }
    }

    /**
     * Processes one reported purchase. It returns early for purchaseState 4, acknowledges the
     * purchase when it is not yet acknowledged, and then, if user data is present, launches an
     * AdsEnableCoroutine per product with a PurchaseBilling built from the purchase JSON and
     * productInfoMap.
     */
    public final void handlePurchase2(Purchase purchase) {
        String purchaseToken = purchase.getPurchaseToken();
        Intrinsics.checkNotNullExpressionValue(purchaseToken, "getPurchaseToken(...)");
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(purchase.getOriginalJson());
        } catch (JSONException e) {
            AppLogger.log(VipActivity.class.getName() + ".handlePurchase bad purchase json: " + e.getMessage());
            return;
        }
        String orderId = jSONObject.optString("orderId");
        // These two steps turn both a missing and an empty orderId into "", so the log line and
        // PurchaseBilling always get a non-null string.
        if (TextUtils.isEmpty(orderId)) {
            orderId = null;
        }
        if (orderId == null) {
            orderId = "";
        }
        // JSONObject.optString returns an empty string, not null, for a missing key, so the
        // AccountIdentifier branch below is taken. The following null check covers only a null
        // accountId coming out of it.
        String accountId = jSONObject.optString("obfuscatedAccountId");
        String profileId = jSONObject.optString("obfuscatedProfileId");
        String userId = (accountId != null || profileId != null) ? accountId : null;
        if (userId == null) {
            userId = "";
        }
        String name = VipActivity.class.getName();
        ArrayList products = purchase.getProducts();
        // Used only in the log: purchaseState 4 logs as 2, and any other value, including a
        // missing key (default 1), logs as 1.
        int state = jSONObject.optInt("purchaseState", 1) != 4 ? 1 : 2;
        boolean acknowledged = jSONObject.optBoolean("acknowledged", true);
        AppLogger.log(name + ".handlePurchase(products=" + products + ", orderId=" + orderId + ", userId=" + userId + ", state=" + state + ", acknowledged=" + acknowledged + ")");
        // Stops before acknowledging or reporting anything, so purchases in state 4 leave no
        // server record from this method.
        if (jSONObject.optInt("purchaseState", 1) == 4) {
            return;
        }
        // A missing "acknowledged" key defaults to true, so no acknowledge request is sent in that
        // case.
        if (!jSONObject.optBoolean("acknowledged", true)) {
            String token = purchase.getPurchaseToken();
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
            BillingClient client = this.billingClient;
            if (client == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                throw null;
            }
            // The acknowledge result goes to a fresh VipBillingListener rather than the shared
            // billingListener field.
            client.acknowledgePurchase(acknowledgeParams, new VipBillingListener(this));
        }
        SettingsViewModel settingsViewModel = this.viewModel;
        if (settingsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // If d() on userData yields null, no billing records are sent; by then the acknowledge
        // request above has already been issued, so the purchase is acknowledged but not reported.
        if (settingsViewModel.settingsStore.userData.getValue() == null) {
            return;
        }
        Iterator it = purchase.getProducts().iterator();
        while (it.hasNext()) {
            String productId = (String) it.next();
            HashMap<String, PriceInfo> map = this.productInfoMap;
            PriceInfo info = map.get(productId);
            // Each field is looked up separately with its own default. For example, an id missing
            // from the map produces PurchaseBilling(id, orderId, userId, 0.0, "", "",
            // purchaseToken).
            float ratio = info != null ? info.ratio : 0.0F;
            PriceInfo info2 = map.get(productId);
            String price = info2 != null ? info2.price : "";
            PriceInfo info3 = map.get(productId);
            String currency = info3 != null ? info3.currency : "";
            Intrinsics.checkNotNull(productId);
            PurchaseBilling billing = new PurchaseBilling(productId, orderId, userId, ratio, price, currency, purchaseToken);
            ApiViewModel apiViewModel = this.apiViewModel;
            if (apiViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                throw null;
            }
            // One request is sent per product id, so a purchase listing two products sends two
            // independent requests on apiViewModel's scope.
            apiViewModel.submitPurchase(this, billing);
        }
    }

    /**
     * Entry point for buying productId. With billingMode off it uses the loaded goods lists or
     * fallbacks; with billingMode on it asks Play Billing for the product's details and leaves the
     * next step to ProductDetailsCallback.
     */
    public final void startPurchase(String productId, boolean useTrial) {
        List goodsList;
        if (!this.billingMode) {
            // On the "gp" channel the non-billing route only shows a toast, so no goods sheet or
            // mall link is ever opened there.
            if (isGooglePlayChannel()) {
                Toast.makeText(this, getString(2131887235), 1).show();
                return;
            }
            if (Intrinsics.areEqual(productId, this.lifetimeProductId)) {
                goodsList = this.lifetimeGoods;
            } else if (Intrinsics.areEqual(productId, this.dayProductId)) {
                goodsList = this.dayGoods;
            } else if (Intrinsics.areEqual(productId, this.monthProductId)) {
                goodsList = this.monthGoods;
            } else {
                goodsList = EmptyList.INSTANCE;
            }
            // With no goods for this product, the choice depends on the saved language: a value
            // starting with "zh" opens a mall link, and anything else, including no saved value,
            // shows the buy-serial dialog.
            if (goodsList.isEmpty()) {
                SharedPreferences sharedPreferences = getSharedPreferences("language_settings", 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                String string = sharedPreferences.getString("language_key", null);
                if (string != null && StringsKt.startsWith(string, "zh", false)) {
                    String snTrialMall;
                    // Picks the trial link by product: day uses getSnTrialMall, month uses
                    // getSnMonthMall, anything else uses getSnMall.
                    if (Intrinsics.areEqual(productId, this.dayProductId)) {
                        snTrialMall = SessionStore.getInitData(getApplicationContext()).getSnTrialMall();
                    } else if (Intrinsics.areEqual(productId, this.monthProductId)) {
                        snTrialMall = SessionStore.getInitData(getApplicationContext()).getSnMonthMall();
                    } else {
                        snTrialMall = SessionStore.getInitData(getApplicationContext()).getSnMall();
                    }
                    ExecutorService executor = ExecutorHolder.executor;
                    // The per-product link is used only when useTrial is true. For example,
                    // startPurchase(monthProductId, false) opens the getSnMall link, not the month
                    // link.
                    ToastHelper.openLink(this, !useTrial ? SessionStore.getInitData(getApplicationContext()).getSnMall() : snTrialMall);
                    return;
                }
                String title = getString(2131887235);
                Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                String message = getString(2131886891);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                showBuySnDialog(title, message);
                return;
            }
            // A null title leaves the sheet's layout title as inflated. Passing false is harmless
            // here because the "gp" channel already returned above.
            showGoodsBottomSheet(null, goodsList, false);
            return;
        }
        // The id is recorded before the asynchronous query so it is available while the callback
        // is outstanding.
        this.pendingProductId = productId;
        // Builds a query for exactly one product of type "inapp"; the constructor arguments are
        // passed as given.
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType("inapp").build();
        QueryProductDetailsParams query = QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build();
        BillingClient client = this.billingClient;
        if (client != null) {
            // A purchase flow is launched for each product returned. A failed query, an empty
            // list or a flow that fails to start shows the goods options again instead.
            client.queryProductDetailsAsync(query, (billingResult, productDetailsList) -> {
                logBillingResult("queryProductDetailsAsync", billingResult);
                if (billingResult.getResponseCode() != 0 || productDetailsList.isEmpty()) {
                    AppLogger.log(VipActivity.class.getName() + " initiatePurchase In app purchase is not working");
                    showProducts(productId, getString(R.string.access_level_no_one));
                    return;
                }
                User user = (User) this.viewModel.userRepository.currentUser.getValue();
                // A blank or missing account id is sent as none.
                String gpAccountId = user != null && !TextUtils.isEmpty(user.getGpAccountId()) ? user.getGpAccountId() : null;
                for (ProductDetails productDetails : productDetailsList) {
                    AppLogger.log(VipActivity.class.getName() + ".productDetailsList " + productDetails.getProductId() + ", " + productDetails.getOneTimePurchaseOfferDetails());
                    BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
                    // The offer token is set only when the product has one.
                    ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
                    if (offer != null && offer.getOfferToken() != null) {
                        paramsBuilder.setOfferToken(offer.getOfferToken());
                    }
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Collections.singletonList(paramsBuilder.build()))
                            .setObfuscatedAccountId(gpAccountId)
                            .build();
                    // The first flow that fails shows the options again and stops the loop.
                    BillingResult launchResult = this.billingClient.launchBillingFlow(this, flowParams);
                    if (launchResult.getResponseCode() != 0) {
                        logBillingResult("launchBillingFlow", launchResult);
                        showProducts(productId, getString(R.string.access_level_no_one));
                        return;
                    }
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            throw null;
        }
    }

    /**
     * Counts as the "gp" channel only when both the channel info's ch and the plain channel string
     * equal "gp"; a mismatch between the two sources returns false.
     */
    public final boolean isGooglePlayChannel() {
        String ch = ChannelHelper.getChannelInfo(this).getCh();
        String channel = ChannelHelper.getChannel(this);
        return Objects.equals(ch, "gp") && channel.equals("gp");
    }

    /**
     * Shows the goods for productType under the given title, on the main thread only; from other
     * threads it reposts via VipMessageRunnable mode 2. It does nothing once the activity is
     * finishing.
     */
    public final void showProducts(String productType, String title) {
        List goodsList;
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            if (isFinishing()) {
                return;
            }
            if (Intrinsics.areEqual(productType, this.lifetimeProductId)) {
                goodsList = this.lifetimeGoods;
            } else if (Intrinsics.areEqual(productType, this.dayProductId)) {
                goodsList = this.dayGoods;
            } else if (Intrinsics.areEqual(productType, this.monthProductId)) {
                goodsList = this.monthGoods;
            } else {
                goodsList = EmptyList.INSTANCE;
            }
            // On the "gp" channel only goods whose appAction is "alipay" or "wechat" are kept. For
            // example, [A(alipay), B(other)] becomes [A], and a list with no matches falls through
            // to the toast below.
            if (isGooglePlayChannel()) {
                ArrayList filteredGoods = new ArrayList();
                Iterator it = goodsList.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    Good good = (Good) next;
                    if (Intrinsics.areEqual(good.getAppAction(), "alipay") || Intrinsics.areEqual(good.getAppAction(), "wechat")) {
                        filteredGoods.add(next);
                    }
                }
                goodsList = filteredGoods;
            }
            if (!goodsList.isEmpty()) {
                // Passing isGooglePlayChannel() as allowGooglePlay lets the filtered sheet through
                // the channel check in showGoodsBottomSheet and its pending replay in
                // flushPendingUi.
                showGoodsBottomSheet(title, goodsList, isGooglePlayChannel());
                return;
            }
            if (isGooglePlayChannel()) {
                Toast.makeText(this, getString(2131887235), 1).show();
                return;
            }
            // Empty list off "gp": a "zh" language preference gets one title/message pair, and
            // every other case, including no preference, gets the same pair startPurchase uses.
            SharedPreferences sharedPreferences = getSharedPreferences("language_settings", 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
            String string = sharedPreferences.getString("language_key", null);
            if (string != null && StringsKt.startsWith(string, "zh", false)) {
                String title2 = getString(2131886848);
                Intrinsics.checkNotNullExpressionValue(title2, "getString(...)");
                String message = getString(2131887263);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                showBuySnDialog(title2, message);
                return;
            }
            String title3 = getString(2131887235);
            Intrinsics.checkNotNullExpressionValue(title3, "getString(...)");
            String message2 = getString(2131886891);
            Intrinsics.checkNotNullExpressionValue(message2, "getString(...)");
            showBuySnDialog(title3, message2);
            return;
        }
        // Note the argument order: productType and title travel in the runnable's title and
        // message slots, which mode 2 must map back.
        runOnUiThread(new VipMessageRunnable(this, productType, title, 2));
    }

    /**
     * Never shows a dialog on the "gp" channel, where a toast is shown instead. Elsewhere it
     * either shows the three-button dialog or parks the title and message for flushPendingUi.
     */
    public final void showBuySnDialog(String title, String message) {
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            runOnUiThread(new VipMessageRunnable(this, title, message, 0));
            return;
        }
        if (isGooglePlayChannel()) {
            Toast.makeText(this, getString(2131887235), 1).show();
            return;
        }
        // Parked rather than dropped, so a call made while paused appears on the next onResume.
        if (!isWindowReady()) {
            this.pendingBuyDialog = new Pair(title, message);
            return;
        }
        // Positive and neutral buttons go to VipDialogListener modes 0 and 1; the negative button
        // only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(2131886465), new VipDialogListener(this, 0));
        builder.setNegativeButton(getString(2131886259), (dialog, which) -> dialog.dismiss());
        builder.setNeutralButton(getString(2131886523), new VipDialogListener(this, 1));
        AlertDialog alertDialogCreate = builder.create();
        try {
            alertDialogCreate.show();
            // -1, -2 and -3 are AlertDialog's positive, negative and neutral buttons, which exist
            // only after show().
            Button positiveButton = alertDialogCreate.getButton(-1);
            positiveButton.setTextColor(getColor(2131100389));
            Button negativeButton = alertDialogCreate.getButton(-2);
            negativeButton.setTextColor(getColor(2131100387));
            Button neutralButton = alertDialogCreate.getButton(-3);
            neutralButton.setTextColor(getColor(2131100371));
        } catch (WindowManager.BadTokenException e) {
            AppLogger.log(VipActivity.class.getName() + ".showBuySnDialog BadToken, defer until resume: " + e.getMessage());
            // If the window token went stale between the readiness check and show(), the dialog is
            // parked for the next resume instead of being lost.
            this.pendingBuyDialog = new Pair(title, message);
        }
    }

    /**
     * Shows goods in a bottom sheet. On the "gp" channel it silently returns unless
     * allowGooglePlay is true. Off the main thread it reposts itself via VipGoodsRunnable, and
     * when the window is not ready it parks the same three arguments in pendingGoodsSheet.
     */
    public final void showGoodsBottomSheet(String title, List<Good> goods, boolean allowGooglePlay) {
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            runOnUiThread(new VipGoodsRunnable(this, goods, title, allowGooglePlay));
            return;
        }
        boolean isGooglePlay = isGooglePlayChannel();
        if (!isGooglePlay || allowGooglePlay) {
            if (!isWindowReady()) {
                this.pendingGoodsSheet = new PendingGoodsSheet(title, goods, allowGooglePlay);
                return;
            }
            TypedValue typedValue = new TypedValue();
            // Uses the theme attribute's resource when the current theme defines it, otherwise a
            // fixed fallback style.
            int themeResId = getTheme().resolveAttribute(2130968711, typedValue, true) ? typedValue.resourceId : 2131952177;
            BottomSheetDialog goodsBottomSheetDialog = new BottomSheetDialog(this, themeResId);
            goodsBottomSheetDialog.setCancelable(true);
            goodsBottomSheetDialog.setCanceledOnTouchOutside(true);
            View viewInflate = LayoutInflater.from(this).inflate(2131492949, (ViewGroup) null);
            TextView textView = (TextView) viewInflate.findViewById(2131297392);
            RecyclerView recyclerView = (RecyclerView) viewInflate.findViewById(2131296732);
            if (title != null) {
                textView.setText(title);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Each row's action is handled by GoodsSheetCallback, which is given the dialog and
            // this activity.
            recyclerView.setAdapter(new AdapterHolder(goods, new GoodsSheetCallback(goodsBottomSheetDialog, this)));
            goodsBottomSheetDialog.setContentView(viewInflate);
            // Sizes below are fractions of the full display height in pixels, not of the window.
            int heightPixels = getResources().getDisplayMetrics().heightPixels;
            BottomSheetBehavior bottomSheetBehavior = goodsBottomSheetDialog.getBehavior();
            // Caps the sheet at 80% of the display height; for example, heightPixels 2400 gives
            // 1920. It opens expanded.
            bottomSheetBehavior.setMaxHeight((int) (heightPixels * 0.8d));
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // 2 is Configuration.ORIENTATION_LANDSCAPE; in landscape the list is capped at 60% of
            // the display height, for example 1080 gives 648.
            if (getResources().getConfiguration().orientation == 2) {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = (int) (heightPixels * 0.6d);
                recyclerView.setLayoutParams(layoutParams);
            }
            try {
                goodsBottomSheetDialog.show();
            } catch (WindowManager.BadTokenException e) {
                AppLogger.log(VipActivity.class.getName() + ".showGoodsBottomSheet BadToken, defer until resume: " + e.getMessage());
                // As with the other dialogs, a stale token parks the sheet so onResume can try
                // again.
                this.pendingGoodsSheet = new PendingGoodsSheet(title, goods, allowGooglePlay);
            }
        }
    }

    /**
     * Asks the user to confirm the outcome of orderId. It uses the same main-thread repost
     * (VipTaskRunnable mode 0) and the same deferral through pendingCompletionOrder as the other
     * dialogs.
     */
    public final void showPaymentCompletionDialog(String orderId) {
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            runOnUiThread(new VipTaskRunnable(this, orderId, 0));
            return;
        }
        if (!isWindowReady()) {
            this.pendingCompletionOrder = orderId;
            return;
        }
        // The positive button asks the backend to check orderId; the negative button only
        // dismisses.
        AlertDialog alertDialogCreate = new AlertDialog.Builder(this).setTitle(getString(2131886870)).setMessage(getString(2131886869)).setPositiveButton(getString(2131887305), (dialog, which) -> this.apiViewModel.checkOrder(this, orderId)).setNegativeButton(getString(2131886801), (dialog, which) -> dialog.dismiss()).create();
        try {
            alertDialogCreate.show();
            Button positiveButton = alertDialogCreate.getButton(-1);
            positiveButton.setTextColor(getColor(2131100389));
            Button negativeButton = alertDialogCreate.getButton(-2);
            negativeButton.setTextColor(getColor(2131100387));
        } catch (WindowManager.BadTokenException e) {
            AppLogger.log(VipActivity.class.getName() + ".showPaymentCompletionDialog BadToken, defer until resume: " + e.getMessage());
            this.pendingCompletionOrder = orderId;
        }
    }

    /**
     * Shows the serial-number dialog prepared in onCreate. Unlike the other dialogs it is not
     * parked when the window is not ready; the call simply does nothing.
     */
    public final void showSnDialog() {
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            runOnUiThread(new VipActivityRunnable(this, 2));
            return;
        }
        if (isWindowReady()) {
            AlertDialog alertDialog = this.snDialog;
            if (alertDialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("snDialog");
                throw null;
            }
            // Buttons exist only after show(), so coloring and listener wiring must follow it.
            alertDialog.show();
            AlertDialog alertDialog2 = this.snDialog;
            if (alertDialog2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("snDialog");
                throw null;
            }
            Button positiveButton = alertDialog2.getButton(-1);
            positiveButton.setTextColor(getColor(2131100389));
            AlertDialog alertDialog3 = this.snDialog;
            if (alertDialog3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("snDialog");
                throw null;
            }
            Button negativeButton = alertDialog3.getButton(-2);
            negativeButton.setTextColor(getColor(2131100387));
            AlertDialog alertDialog4 = this.snDialog;
            if (alertDialog4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("snDialog");
                throw null;
            }
            Button neutralButton = alertDialog4.getButton(-3);
            // The neutral button exists only when onCreate added it (channel not "wm" and not
            // "gp"), hence the null checks here and below.
            if (neutralButton != null) {
                neutralButton.setTextColor(getColor(2131100371));
            }
            AlertDialog alertDialog5 = this.snDialog;
            if (alertDialog5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("snDialog");
                throw null;
            }
            // Replacing the button view's own click listener after show() bypasses AlertDialog's
            // automatic dismiss, so the dialog stays open unless VipClickListener mode 6 closes
            // it. The listeners are installed again on every call.
            View positiveView = alertDialog5.getButton(-1);
            positiveView.setOnClickListener(new VipClickListener(this, 6));
            AlertDialog alertDialog6 = this.snDialog;
            if (alertDialog6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("snDialog");
                throw null;
            }
            View neutralView = alertDialog6.getButton(-3);
            if (neutralView != null) {
                neutralView.setOnClickListener(new VipClickListener(this, 7));
            }
        }
    }

    /**
     * Removes pendingRunnable from callbackHandler when both exist. The field is cleared even when
     * the handler is null, so a later call never sees a stale task.
     */
    public final void cancelPendingRunnable() {
        Runnable task = this.pendingRunnable;
        if (task != null) {
            Handler handler = this.callbackHandler;
            if (handler != null) {
                handler.removeCallbacks(task);
            }
        }
        this.pendingRunnable = null;
    }

    /**
     * Sets up the whole screen in a fixed order: views, billing client, view models, text styling,
     * observers, the serial dialog, click listeners, channel-specific hiding, then loading goods.
     * Each later step reads fields assigned by an earlier one, so reordering can trigger
     * throwUninitialized.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492909);
        setTitle(2131887278);
        // Every lookup must find its view in the inflated layout; checkNotNullValue throws as soon
        // as one id is missing.
        View viewFindViewById = findViewById(2131297447);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.avatarImage = (ShapeableImageView) viewFindViewById;
        View viewFindViewById2 = findViewById(2131297451);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.nicknameTextView = (TextView) viewFindViewById2;
        View viewFindViewById3 = findViewById(2131296682);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.userIdTextView = (TextView) viewFindViewById3;
        View viewFindViewById4 = findViewById(2131297450);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.userinfoLayout = (LinearLayout) viewFindViewById4;
        View viewFindViewById5 = findViewById(2131297248);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
        this.serialNumberTextView = (TextView) viewFindViewById5;
        View viewFindViewById6 = findViewById(2131296489);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(...)");
        this.comboTextView = (TextView) viewFindViewById6;
        View viewFindViewById7 = findViewById(2131297426);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(...)");
        this.tvModeTextView = (TextView) viewFindViewById7;
        View viewFindViewById8 = findViewById(2131296762);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById8, "findViewById(...)");
        this.hybridModeTextView = (TextView) viewFindViewById8;
        View viewFindViewById9 = findViewById(2131297336);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById9, "findViewById(...)");
        this.stickMouseTextView = (TextView) viewFindViewById9;
        View viewFindViewById10 = findViewById(2131296866);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById10, "findViewById(...)");
        this.macroTextView = (TextView) viewFindViewById10;
        View viewFindViewById11 = findViewById(2131296394);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById11, "findViewById(...)");
        this.baseMappingFreeTextView = (TextView) viewFindViewById11;
        View viewFindViewById12 = findViewById(2131296542);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById12, "findViewById(...)");
        this.customerServiceTextView = (TextView) viewFindViewById12;
        View viewFindViewById13 = findViewById(2131297200);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById13, "findViewById(...)");
        this.salesAgreementTextView = (TextView) viewFindViewById13;
        View viewFindViewById14 = findViewById(2131297125);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById14, "findViewById(...)");
        this.dayPriceTextView = (TextView) viewFindViewById14;
        View viewFindViewById15 = findViewById(2131297126);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById15, "findViewById(...)");
        this.monthPriceTextView = (TextView) viewFindViewById15;
        View viewFindViewById16 = findViewById(2131297063);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById16, "findViewById(...)");
        this.origPriceTextView = (TextView) viewFindViewById16;
        View viewFindViewById17 = findViewById(2131296530);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById17, "findViewById(...)");
        this.lifetimePriceTextView = (TextView) viewFindViewById17;
        View viewFindViewById18 = findViewById(2131297094);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById18, "findViewById(...)");
        this.payButton = (Button) viewFindViewById18;
        View viewFindViewById19 = findViewById(2131296441);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById19, "findViewById(...)");
        this.buttonLayout = (LinearLayout) viewFindViewById19;
        View viewFindViewById20 = findViewById(2131297095);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById20, "findViewById(...)");
        this.paymentLayout = (LinearLayout) viewFindViewById20;
        View viewFindViewById21 = findViewById(2131296838);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById21, "findViewById(...)");
        this.imageView = (ImageView) viewFindViewById21;
        View viewFindViewById22 = findViewById(2131297004);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById22, "findViewById(...)");
        this.oneDayTrialTextView = (TextView) viewFindViewById22;
        View viewFindViewById23 = findViewById(2131297005);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById23, "findViewById(...)");
        this.oneMonthTrialTextView = (TextView) viewFindViewById23;
        // The purchases listener must be set before build() so that purchase updates reach
        // billingListener from the first connection onward.
        this.billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(this.billingListener)
                .build();
        // The connection starts right away. Once it is set up, the three products' details are
        // queried (prices) and so are the purchases already made, both reported to
        // VipBillingListener.
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                logBillingResult("onBillingSetupFinished", billingResult);
                // Products are queried only on response code 0. All three are queried as "inapp".
                if (billingResult.getResponseCode() != 0) {
                    return;
                }
                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                for (String id : new String[]{lifetimeProductId, dayProductId, monthProductId}) {
                    products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType("inapp").build());
                }
                billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), new VipBillingListener(VipActivity.this));
                AppLogger.log(VipActivity.class.getName().concat(".queryPurchases()"));
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new VipBillingListener(VipActivity.this));
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        this.viewModel = (SettingsViewModel) new ViewModelProvider(this).get(SettingsViewModel.class);
        this.apiViewModel = (ApiViewModel) new ViewModelProvider(this).get(ApiViewModel.class);
        TextView textView = this.serialNumberTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serialNumberTextView");
            throw null;
        }
        // Each label is underlined by wrapping its current text in <u> and parsing it as HTML, so
        // any markup characters already in the text are interpreted as well.
        textView.setText(Html.fromHtml("<u>" + ((Object) textView.getText()) + "</u>"));
        TextView textView2 = this.customerServiceTextView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customerServiceTextView");
            throw null;
        }
        textView2.setText(Html.fromHtml("<u>" + ((Object) textView2.getText()) + "</u>"));
        TextView textView3 = this.salesAgreementTextView;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("salesAgreementTextView");
            throw null;
        }
        textView3.setText(Html.fromHtml("<u>" + ((Object) textView3.getText()) + "</u>"));
        TextView textView4 = this.oneDayTrialTextView;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("oneDayTrialTextView");
            throw null;
        }
        textView4.setText(Html.fromHtml("<u>" + ((Object) textView4.getText()) + "</u>"));
        TextView textView5 = this.oneMonthTrialTextView;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("oneMonthTrialTextView");
            throw null;
        }
        textView5.setText(Html.fromHtml("<u>" + ((Object) textView5.getText()) + "</u>"));
        TextView textView6 = this.comboTextView;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("comboTextView");
            throw null;
        }
        textView6.setText(Html.fromHtml("<u>" + ((Object) textView6.getText()) + "</u>"));
        TextView textView7 = this.tvModeTextView;
        if (textView7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvModeTextView");
            throw null;
        }
        textView7.setText(Html.fromHtml("<u>" + ((Object) textView7.getText()) + "</u>"));
        TextView textView8 = this.hybridModeTextView;
        if (textView8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hybridModeTextView");
            throw null;
        }
        textView8.setText(Html.fromHtml("<u>" + ((Object) textView8.getText()) + "</u>"));
        TextView textView9 = this.stickMouseTextView;
        if (textView9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stickMouseTextView");
            throw null;
        }
        textView9.setText(Html.fromHtml("<u>" + ((Object) textView9.getText()) + "</u>"));
        TextView textView10 = this.macroTextView;
        if (textView10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("macroTextView");
            throw null;
        }
        textView10.setText(Html.fromHtml("<u>" + ((Object) textView10.getText()) + "</u>"));
        TextView textView11 = this.origPriceTextView;
        if (textView11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("origPriceTextView");
            throw null;
        }
        // 16 is Paint.STRIKE_THRU_TEXT_FLAG; setFlags replaces all other paint flags rather than
        // adding to them.
        textView11.getPaint().setFlags(16);
        int freeSceneKeyLimit = SessionStore.getInitData(this).getFreeSceneKeyLimit();
        TextView textView12 = this.baseMappingFreeTextView;
        if (textView12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("baseMappingFreeTextView");
            throw null;
        }
        // A positive limit is shown as its number (for example 5 shows "5"); zero or a negative
        // value shows a check mark.
        textView12.setText(freeSceneKeyLimit > 0 ? String.valueOf(freeSceneKeyLimit) : "\u2713");
        LinearLayout linearLayout = this.userinfoLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userinfoLayout");
            throw null;
        }
        linearLayout.setOnClickListener(new VipClickListener(this, 0));
        SettingsViewModel settingsViewModel = this.viewModel;
        if (settingsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // User data and status are observed with this activity as owner, through
        // VipActivityAction indexes 4 and 5.
        settingsViewModel.settingsStore.userData.observe(this, value -> new VipActivityAction(this, 4).invoke(value));
        SettingsViewModel settingsViewModel2 = this.viewModel;
        if (settingsViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        settingsViewModel2.settingsStore.statusData.observe(this, value -> new VipActivityAction(this, 5).invoke(value));
        TextView textView13 = this.serialNumberTextView;
        if (textView13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serialNumberTextView");
            throw null;
        }
        // Assigning a new click listener later to serialNumberTextView replaces this one, so taps
        // run mode 13 set further down.
        textView13.setOnClickListener(new VipClickListener(this, 9));
        Button button = this.payButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("payButton");
            throw null;
        }
        button.setOnClickListener(new VipClickListener(this, 10));
        TextView textView14 = this.oneDayTrialTextView;
        if (textView14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("oneDayTrialTextView");
            throw null;
        }
        textView14.setOnClickListener(new VipClickListener(this, 11));
        TextView textView15 = this.oneMonthTrialTextView;
        if (textView15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("oneMonthTrialTextView");
            throw null;
        }
        textView15.setOnClickListener(new VipClickListener(this, 12));
        // 1 is InputType.TYPE_CLASS_TEXT, plain single-line text.
        EditText editText = new EditText(this);
        editText.setInputType(1);
        editText.setHint(getString(2131886426));
        this.snDialogInput = editText;
        FrameLayout frameLayout = new FrameLayout(this);
        // 16dp converted to pixels; for example, at density 2.75 the padding is 44px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        frameLayout.setPadding(padding, padding, padding, padding);
        EditText editText2 = this.snDialogInput;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("snDialogInput");
            throw null;
        }
        frameLayout.addView(editText2);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(2131886114));
        builder.setMessage(getString(2131886889));
        builder.setView(frameLayout);
        // The null listener leaves the positive button unwired here; showSnDialog installs its
        // real handler after each show().
        builder.setPositiveButton(getString(2131886109), null);
        builder.setNegativeButton(getString(2131886259), (dialog, which) -> dialog.dismiss());
        // The neutral button is added only when the channel is neither "wm" nor "gp", which is why
        // showSnDialog null-checks it.
        if (!Objects.equals(ChannelHelper.getChannelInfo(this).getCh(), "wm") && !isGooglePlayChannel()) {
            builder.setNeutralButton(getString(2131886482), null);
        }
        AlertDialog alertDialogCreate = builder.create();
        Intrinsics.checkNotNullExpressionValue(alertDialogCreate, "create(...)");
        this.snDialog = alertDialogCreate;
        TextView textView16 = this.serialNumberTextView;
        if (textView16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serialNumberTextView");
            throw null;
        }
        textView16.setOnClickListener(new VipClickListener(this, 13));
        TextView textView17 = this.customerServiceTextView;
        if (textView17 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customerServiceTextView");
            throw null;
        }
        textView17.setOnClickListener(new VipClickListener(this, 14));
        TextView textView18 = this.salesAgreementTextView;
        if (textView18 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("salesAgreementTextView");
            throw null;
        }
        textView18.setOnClickListener(new VipClickListener(this, 1));
        ApiViewModel apiViewModel = this.apiViewModel;
        if (apiViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
            throw null;
        }
        // Loading user info starts before the user-info observer below is attached.
        apiViewModel.loadUserInfo(this);
        ApiViewModel apiViewModel2 = this.apiViewModel;
        if (apiViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
            throw null;
        }
        // The serial-number result reaches this activity through VipActivityAction indexes 0 (a
        // failure dialog) and 1 (success, or the failure's message); the pre-order payment and
        // the goods through 3 and 2 below.
        apiViewModel2.snResult.observe(this, value -> new VipActivityAction(this, 0).invoke(value));
        ApiViewModel apiViewModel3 = this.apiViewModel;
        if (apiViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
            throw null;
        }
        apiViewModel3.snResult.observe(this, value -> new VipActivityAction(this, 1).invoke(value));
        TextView textView19 = this.comboTextView;
        if (textView19 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("comboTextView");
            throw null;
        }
        textView19.setOnClickListener(new VipClickListener(this, 2));
        TextView textView20 = this.tvModeTextView;
        if (textView20 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvModeTextView");
            throw null;
        }
        textView20.setOnClickListener(new VipClickListener(this, 3));
        TextView textView21 = this.hybridModeTextView;
        if (textView21 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hybridModeTextView");
            throw null;
        }
        textView21.setOnClickListener(new VipClickListener(this, 4));
        TextView textView22 = this.stickMouseTextView;
        if (textView22 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stickMouseTextView");
            throw null;
        }
        textView22.setOnClickListener(new VipClickListener(this, 5));
        TextView textView23 = this.macroTextView;
        if (textView23 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("macroTextView");
            throw null;
        }
        textView23.setOnClickListener(new VipClickListener(this, 8));
        // On the "wm" channel both payment sections are hidden (8 is View.GONE), so no purchase
        // controls are reachable.
        if (Objects.equals(ChannelHelper.getChannelInfo(this).getCh(), "wm")) {
            LinearLayout linearLayout2 = this.paymentLayout;
            if (linearLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("paymentLayout");
                throw null;
            }
            linearLayout2.setVisibility(8);
            LinearLayout linearLayout3 = this.buttonLayout;
            if (linearLayout3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("buttonLayout");
                throw null;
            }
            linearLayout3.setVisibility(8);
        }
        ExecutorService backgroundExecutor = BackgroundExecutors.executor;
        // Recorded on every onCreate, including a recreation after a configuration change.
        Analytics.track(this, "vip", "showed", "Y");
        ApiViewModel apiViewModel4 = this.apiViewModel;
        if (apiViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
            throw null;
        }
        apiViewModel4.paymentData.observe(this, value -> new VipActivityAction(this, 3).invoke(value));
        ApiViewModel apiViewModel5 = this.apiViewModel;
        if (apiViewModel5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
            throw null;
        }
        // Goods loading runs on apiViewModel's scope; its results arrive through the goodsData
        // observer registered next (index 2).
        apiViewModel5.loadGoods(this);
        ApiViewModel apiViewModel6 = this.apiViewModel;
        if (apiViewModel6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
            throw null;
        }
        apiViewModel6.goodsData.observe(this, value -> new VipActivityAction(this, 2).invoke(value));
    }

    /**
     * Cancels the scheduled timeout task and drops the parked sheet and completion order so
     * neither is replayed for a destroyed instance.
     */
    @Override
    public final void onDestroy() {
        cancelPendingRunnable();
        this.pendingGoodsSheet = null;
        this.pendingCompletionOrder = null;
        super.onDestroy();
    }

    /**
     * Handles a payment-result intent delivered to the existing activity. It first asks the server
     * to check the order, then shows a toast chosen by the result code.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.log(VipActivity.class.getName() + ".onNewIntent WXPayEntryActivity");
        if (intent != null) {
            // A missing result extra reads as -3, which is the code that skips the toasts below.
            int intExtra = intent.getIntExtra("wx_pay_result", -3);
            String stringExtra = intent.getStringExtra("wx_pay_order_id");
            if (stringExtra == null) {
                stringExtra = this.lastOrderId;
            }
            // The order check runs whenever an id is known, from the extra or else from
            // lastOrderId, even when the result code is -3.
            if (stringExtra != null) {
                ApiViewModel apiViewModel = this.apiViewModel;
                if (apiViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                    throw null;
                }
                apiViewModel.checkOrder(this, stringExtra);
            }
            // -3 shows nothing, -2 shows its own message, 0 shows another, and -1 or any other
            // code shares a third; for example, code 5 gets the same toast as -1.
            if (intExtra == -3) {
                return;
            }
            if (intExtra == -2) {
                Toast.makeText(this, getString(2131886868), 1).show();
                return;
            }
            switch (intExtra) {
                case 0:
                    Toast.makeText(this, getString(2131886875), 1).show();
                    return;
                case -1:
                    Toast.makeText(this, getString(2131886871), 1).show();
                    return;
                default:
                    Toast.makeText(this, getString(2131886871), 1).show();
                    return;
            }
        }
    }

    @Override
    public final void onPause() {
        // Cleared before super.onPause so isWindowReady fails from this point, and any dialog
        // requested afterwards is parked instead of shown.
        this.resumed = false;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.resumed = true;
        // resumed must already be true here, otherwise isWindowReady fails and nothing parked
        // would be replayed.
        flushPendingUi();
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                // Posting to the decor view queues VipActivityRunnable mode 0 on the main thread
                // to run after onResume returns, rather than inside it.
                decorView.post(new VipActivityRunnable(this, 0));
            }
        }
    }
}
