/*
 * Routes the VIP screen's asynchronous results back into VipActivity, with one branch per index.
 * Index 0 shows an error dialog on failure, 1 handles a serial-number redemption, 2 sorts goods
 * into three product lists, 3 starts payment for a pre-order according to its app action, and 4
 * shows the user. Any other index renders membership status and decides which purchase views
 * appear. Branches 0 to 3 unwrap an ApiResults result; 4 and the default take a plain User or
 * Membership that may be null. Every activity view read must already be assigned, or the call
 * throws UninitializedPropertyAccessException.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldevan.master.models.data.Good;
import com.daldevan.master.models.data.Membership;
import com.daldevan.master.models.data.PreOrderResponse;
import com.daldevan.master.models.data.User;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.core.DialogUtils;
import channel.ChannelHelper;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import logging.Logger2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.stats.LiveStreamController;
import app.stats.RuntimeHelper;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class VipActivityAction extends Lambda implements Function1 {
    public final int index;
    public final VipActivity activity;

    public VipActivityAction(VipActivity activity, int index) {
        super(1);
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object result) {
        Unit unit;
        VipActivity activity = this.activity;
        switch (this.index) {
            case 0: {
                // Only failure is acted on here; a success result is ignored.
                Intrinsics.checkNotNull(result);
                if (ApiResults.error(result) != null) {
                    String string = activity.getString(2131886995);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    String string2 = activity.getString(2131886901);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    activity.showErrorDialog(string, string2);
                }
                unit = Unit.INSTANCE;
                break;
            }
            case 1: {
                Intrinsics.checkNotNull(result);
                Object value = ApiResults.value(result);
                // On success the input is cleared and the serial dialog is hidden if open. hide()
                // keeps the dialog object, so it can be shown again.
                if (ApiResults.isSuccess(result)) {
                    Membership membership = (Membership) value;
                    Toast.makeText(activity, activity.getString(2131886113), 1).show();
                    TextView textView = activity.snDialogInput;
                    if (textView == null) {
                        // Pattern used throughout: a view field still null was never assigned, and
                        // the call throws a named exception instead of a plain
                        // NullPointerException.
                        Intrinsics.throwUninitializedPropertyAccessException("snDialogInput");
                        throw null;
                    }
                    textView.setText("");
                    Dialog dialog = activity.snDialog;
                    if (dialog == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("snDialog");
                        throw null;
                    }
                    if (dialog.isShowing()) {
                        Dialog dialog2 = activity.snDialog;
                        if (dialog2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("snDialog");
                            throw null;
                        }
                        dialog2.hide();
                    }
                }
                // This is checked apart from isSuccess, so any error message is toasted whatever
                // the success branch did.
                Throwable error = ApiResults.error(result);
                if (error != null) {
                    Toast.makeText(activity, error.getMessage(), 1).show();
                }
                unit = Unit.INSTANCE;
                break;
            }
            case 2: {
                Intrinsics.checkNotNull(result);
                Object value = ApiResults.value(result);
                if (ApiResults.isSuccess(result)) {
                    // All three lists are emptied before refilling, so a repeated load replaces
                    // the goods instead of appending duplicates.
                    ArrayList arrayList = activity.lifetimeGoods;
                    arrayList.clear();
                    ArrayList arrayList2 = activity.dayGoods;
                    arrayList2.clear();
                    ArrayList arrayList3 = activity.monthGoods;
                    arrayList3.clear();
                    // The success value is treated as a List of Good; anything else fails with a
                    // ClassCastException.
                    for (Good good : (List<Good>) value) {
                        String productId = good.getProductId();
                        // Ids are tried in the order lifetime, day, month, and the first match
                        // wins. A good matching none of them is dropped, and areEqual tolerates
                        // null ids.
                        if (Intrinsics.areEqual(productId, activity.lifetimeProductId)) {
                            arrayList.add(good);
                        } else if (Intrinsics.areEqual(productId, activity.dayProductId)) {
                            arrayList2.add(good);
                        } else if (Intrinsics.areEqual(productId, activity.monthProductId)) {
                            arrayList3.add(good);
                        }
                    }
                }
                Throwable error = ApiResults.error(result);
                if (error != null) {
                    // Failure is only logged. The lists are cleared only on success, so they keep
                    // their earlier contents here.
                    Logger2.log("getGoods onFailure: " + error.getMessage());
                }
                unit = Unit.INSTANCE;
                break;
            }
            case 3: {
                Intrinsics.checkNotNull(result);
                Object value = ApiResults.value(result);
                if (ApiResults.isSuccess(result)) {
                    PreOrderResponse preOrderResponse = (PreOrderResponse) value;
                    Logger2.log(VipActivity.class.getName().concat(".preOrderResult"));
                    String appAction = preOrderResponse.getGood().getAppAction();
                    // getAppAction() must be non-null here, or hashCode throws. The hash
                    // comparisons only narrow the choice; each branch confirms with equals, and an
                    // action matching none of the three starts nothing.
                    int hashCode = appAction.hashCode();
                    if (hashCode != -1414960566) {
                        if (hashCode != -791770330) {
                            if (hashCode == -74406832 && appAction.equals("getlink")) {
                                // The order id is stored first. Only when the invoice URL is
                                // non-null is the link opened and a completion dialog for the same
                                // order scheduled.
                                activity.lastOrderId = preOrderResponse.getOrderId();
                                String invoiceUrl = preOrderResponse.getInvoiceUrl();
                                if (invoiceUrl != null) {
                                    DialogUtils.openUrl(activity, invoiceUrl);
                                    // Posted to the main looper, so the dialog is built on the UI
                                    // thread half a second after the link launch was requested.
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> activity.showPaymentCompletionDialog(preOrderResponse.getOrderId()), 500L);
                                }
                            }
                        } else if (appAction.equals("wechat")) {
                            activity.lastOrderId = preOrderResponse.getOrderId();
                            String prepayId = preOrderResponse.getPrepayId();
                            // Each field the SDK request needs is checked in turn. A missing app
                            // shows a toast, while a null prepay id, nonce, timestamp or sign ends
                            // the branch without a message.
                            if (prepayId != null) {
                                IWXAPI api = LiveStreamController.api;
                                if (api == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("api");
                                    throw null;
                                }
                                if (!api.isWXAppInstalled()) {
                                    Toast.makeText(activity, activity.getString(2131886897), 1).show();
                                } else {
                                    String nonceStr = preOrderResponse.getNonceStr();
                                    if (nonceStr != null) {
                                        String timestamp = preOrderResponse.getTimestamp();
                                        if (timestamp != null) {
                                            String sign = preOrderResponse.getSign();
                                            if (sign != null) {
                                                String orderId = preOrderResponse.getOrderId();
                                                Intrinsics.checkNotNullParameter(orderId, "orderId");
                                                LiveStreamController.packageTag = orderId;
                                                PayReq payReq = new PayReq();
                                                String appId = LiveStreamController.appId;
                                                if (appId == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("appId");
                                                    throw null;
                                                }
                                                payReq.appId = appId;
                                                String partnerId = LiveStreamController.partnerId;
                                                if (partnerId == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("partnerId");
                                                    throw null;
                                                }
                                                payReq.partnerId = partnerId;
                                                payReq.prepayId = prepayId;
                                                // "Sign=WXPay" is the fixed package value this SDK's
                                                // pay request carries. appId and partnerId come from
                                                // statics that must be set beforehand, or this
                                                // throws.
                                                payReq.packageValue = "Sign=WXPay";
                                                payReq.nonceStr = nonceStr;
                                                payReq.timeStamp = timestamp;
                                                payReq.sign = sign;
                                                payReq.transaction = orderId;
                                                IWXAPI api2 = LiveStreamController.api;
                                                if (api2 == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("api");
                                                    throw null;
                                                }
                                                // If sendReq returns false, the request was not
                                                // handed on, and a toast reports it.
                                                if (!api2.sendReq(payReq)) {
                                                    Toast.makeText(activity, activity.getString(2131886871), 1).show();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (appAction.equals("alipay")) {
                        // Only the order id and order string are used on this path; a null order
                        // string stops it after the id is saved.
                        activity.lastOrderId = preOrderResponse.getOrderId();
                        String orderString = preOrderResponse.getOrderString();
                        if (orderString != null) {
                            // The order string is processed on a new background thread, not the
                            // main thread.
                            new Thread(new VipTaskRunnable(activity, orderString, 3)).start();
                        }
                    }
                }
                Throwable error = ApiResults.error(result);
                if (error != null) {
                    Toast.makeText(activity, error.getMessage(), 1).show();
                }
                unit = Unit.INSTANCE;
                break;
            }
            case 4: {
                User user = (User) result;
                // A null user dims the avatar with a black filter at alpha 150 of 255 and shows a
                // fixed string in place of the name.
                if (user == null) {
                    ImageView imageView = activity.avatarImage;
                    if (imageView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("avatarImage");
                        throw null;
                    }
                    imageView.setColorFilter(Color.argb(150, 0, 0, 0));
                    TextView textView2 = activity.nicknameTextView;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("nicknameTextView");
                        throw null;
                    }
                    textView2.setText(activity.getString(2131887242));
                } else {
                    ImageView imageView2 = activity.avatarImage;
                    if (imageView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("avatarImage");
                        throw null;
                    }
                    imageView2.clearColorFilter();
                    TextView textView3 = activity.nicknameTextView;
                    if (textView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("nicknameTextView");
                        throw null;
                    }
                    // A present user clears any earlier dimming and shows the username passed
                    // through maskString.
                    textView3.setText(RuntimeHelper.maskString(user.getUsername()));
                }
                unit = Unit.INSTANCE;
                break;
            }
            default: {
                Membership membership = (Membership) result;
                // The expiry is parsed back from its string form. A null membership leaves
                // expireSeconds null, which makes isLifetime false.
                Long expireSeconds = membership != null ? StringsKt.toLongOrNull(String.valueOf(membership.getVipExpireDate())) : null;
                // Expiry more than 80 years ahead is treated as a lifetime membership.
                boolean isLifetime = expireSeconds != null && expireSeconds.longValue() * 1000 > System.currentTimeMillis() + 2522880000000L;
                // Branch order matters: the lifetime test comes before isVip, so a far-off expiry
                // wins whatever isVip reports. lastRequestTime ends up 0 for no membership,
                // Long.MAX_VALUE for lifetime, or the expiry in seconds for a current VIP.
                if (membership == null) {
                    TextView textView4 = activity.userIdTextView;
                    if (textView4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userIdTextView");
                        throw null;
                    }
                    textView4.setText(activity.getString(2131886204));
                    // Resetting to 0 means the next VIP reading will not count as a change below.
                    activity.lastRequestTime = 0L;
                } else if (isLifetime) {
                    TextView textView5 = activity.userIdTextView;
                    if (textView5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userIdTextView");
                        throw null;
                    }
                    textView5.setText(activity.getString(2131886577));
                    TextView textView6 = activity.userIdTextView;
                    if (textView6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userIdTextView");
                        throw null;
                    }
                    textView6.setTextColor(activity.getColor(2131100371));
                    // Long.MAX_VALUE marks lifetime, and the pending runnable is cancelled at
                    // once.
                    activity.lastRequestTime = Long.MAX_VALUE;
                    activity.cancelPendingRunnable();
                } else if (membership.isVip()) {
                    TextView textView7 = activity.userIdTextView;
                    if (textView7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userIdTextView");
                        throw null;
                    }
                    // toDays truncates. An expiry 90,000 s ahead is 90,000,000 ms and shows 1 day;
                    // anything under 86,400 s shows 0.
                    textView7.setText(activity.getString(2131887279, Long.valueOf(TimeUnit.MILLISECONDS.toDays((membership.getVipExpireDate() * 1000) - System.currentTimeMillis()))));
                    TextView textView8 = activity.userIdTextView;
                    if (textView8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userIdTextView");
                        throw null;
                    }
                    textView8.setTextColor(activity.getColor(2131100371));
                    long previousExpireDate = activity.lastRequestTime;
                    // The pending runnable is cancelled only when an earlier expiry was recorded
                    // and has changed; the first reading after 0 cancels nothing. A previous
                    // Long.MAX_VALUE also counts as a change.
                    if (previousExpireDate > 0 && previousExpireDate != membership.getVipExpireDate()) {
                        activity.cancelPendingRunnable();
                    }
                    // Stored in seconds, the unit getVipExpireDate returns, for the comparison
                    // above on the next call.
                    activity.lastRequestTime = membership.getVipExpireDate();
                } else {
                    TextView textView9 = activity.userIdTextView;
                    if (textView9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userIdTextView");
                        throw null;
                    }
                    textView9.setText(activity.getString(2131886204));
                    activity.lastRequestTime = 0L;
                }
                // i is View.GONE (8) on the "wm" channel and View.VISIBLE (0) otherwise, and it
                // governs the purchase views.
                boolean isWmChannel = Objects.equals(ChannelHelper.getChannelInfo(activity).getCh(), "wm");
                int i = isWmChannel ? 8 : 0;
                View view = activity.buttonLayout;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("buttonLayout");
                    throw null;
                }
                // Lifetime hides the purchase views on every channel; otherwise they follow i.
                view.setVisibility(isLifetime ? 8 : i);
                View view2 = activity.salesAgreementTextView;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("salesAgreementTextView");
                    throw null;
                }
                view2.setVisibility(isLifetime ? 8 : i);
                View view3 = activity.serialNumberTextView;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("serialNumberTextView");
                    throw null;
                }
                // The serial-number view ignores the channel and is hidden only for lifetime.
                view3.setVisibility(isLifetime ? 8 : 0);
                View view4 = activity.paymentLayout;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("paymentLayout");
                    throw null;
                }
                view4.setVisibility(isLifetime ? 8 : i);
                View view5 = activity.oneDayTrialTextView;
                if (view5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("oneDayTrialTextView");
                    throw null;
                }
                view5.setVisibility(isLifetime ? 8 : i);
                View view6 = activity.oneMonthTrialTextView;
                if (view6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("oneMonthTrialTextView");
                    throw null;
                }
                // Same rule as the views above, applied by overwriting i.
                if (isLifetime) {
                    i = 8;
                }
                view6.setVisibility(i);
                ImageView imageView3 = activity.imageView;
                if (imageView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imageView");
                    throw null;
                }
                // The reverse of the others: this image shows only for a lifetime membership.
                imageView3.setVisibility(isLifetime ? 0 : 8);
                unit = Unit.INSTANCE;
                break;
            }
        }
        return unit;
    }
}
