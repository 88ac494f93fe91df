/*
 * Routes every clickable control of VipActivity through one listener, and the action number fixed
 * at construction decides what a click does. Actions cover opening the user-info screen, copying
 * text, informational dialogs tied to CompletionCallback values, and checking and submitting a
 * code typed into the SN input. Others start purchases of three products, open the SN dialog, or
 * compose a support email. Purchase, SN-dialog and case 9 clicks first read the signed-in user
 * from the billing view model, and signed-out users are sent to SignInActivity instead.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import app.account.ApiViewModel;
import app.account.SessionStore;
import app.account.SettingsViewModel;
import app.core.ExecutorHolder;
import app.core.DialogUtils;

import com.daldevan.master.models.data.User;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

public final class VipClickListener implements View.OnClickListener {
    /**
     * Values 0 to 13 have explicit cases, and any other value composes the support email.
     */
    public final int action;
    public final VipActivity activity;

    public VipClickListener(VipActivity vipActivity, int i) {
        this.action = i;
        this.activity = vipActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VipActivity vipActivity = this.activity;
        switch (this.action) {
            case 0:
                int i = VipActivity.DEFAULT_RESULT;
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                vipActivity.startActivity(new Intent(vipActivity, UserInfoActivity.class));
                return;
            case 1:
                int i2 = VipActivity.DEFAULT_RESULT;
                ExecutorService executorService = ExecutorHolder.executor;
                String string = vipActivity.getString(R.string.home_activate_hint);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                DialogUtils.copyText(vipActivity, string);
                return;
            case 2:
                int i3 = VipActivity.DEFAULT_RESULT;
                ExecutorService executorService2 = ExecutorHolder.executor;
                // Cases 2 to 5 each show a title and message resource; OK only closes the dialog.
                DialogUtils.showDialog(vipActivity, R.string.portal_cancel_vip, R.string.redirect_dialog_content, CompletionCallback.DEFAULT);
                return;
            case 3:
                int i4 = VipActivity.DEFAULT_RESULT;
                ExecutorService executorService3 = ExecutorHolder.executor;
                DialogUtils.showDialog(vipActivity, R.string.refund_exclusive_title, R.string.refund_exclusive_message, CompletionCallback.DEFAULT);
                return;
            case 4:
                int i5 = VipActivity.DEFAULT_RESULT;
                ExecutorService executorService4 = ExecutorHolder.executor;
                DialogUtils.showDialog(vipActivity, R.string.purchase_failure_title, R.string.purchase_failure_message, CompletionCallback.DEFAULT);
                return;
            case 5:
                int i6 = VipActivity.DEFAULT_RESULT;
                ExecutorService executorService5 = ExecutorHolder.executor;
                DialogUtils.showDialog(vipActivity, R.string.shopping_link_dialog_title, R.string.shopping_link_message, CompletionCallback.DEFAULT);
                return;
            case 6:
                int i7 = VipActivity.DEFAULT_RESULT;
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                EditText editText = vipActivity.snDialogInput;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("snDialogInput");
                    throw null;
                }
                // The entered text is trimmed before its length is checked. The same trimmed text
                // is what gets submitted.
                String obj = editText.getText().toString().trim();
                int length = obj.length();
                // Accepted lengths are 18 to 24 inclusive. An empty field, 17 characters or 25
                // characters show the invalid-code error and return without any request.
                if (length == 0 || ((18 <= length && length < 25) ^ true)) {
                    ExecutorService executorService6 = ExecutorHolder.executor;
                    String string2 = vipActivity.getString(R.string.enable_code_invalid);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    DialogUtils.showError(vipActivity, string2);
                    return;
                }
                ApiViewModel apiViewModel = vipActivity.apiViewModel;
                if (apiViewModel != null) {
                    // The code is submitted on the view model's scope. This handler returns right
                    // away and does not wait for the outcome.
                    apiViewModel.submitSn(vipActivity, obj);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                    throw null;
                }
            case 7:
                int i8 = VipActivity.DEFAULT_RESULT;
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                ExecutorService executorService7 = ExecutorHolder.executor;
                // Copies the getSnMall value from the init data that SessionStore returns for this
                // activity.
                DialogUtils.copyText(vipActivity, SessionStore.getInitData(vipActivity).getSnMall());
                return;
            case 8:
                int i9 = VipActivity.DEFAULT_RESULT;
                ExecutorService executorService8 = ExecutorHolder.executor;
                // The dialog is titled with the macro label and shows the macro hint.
                String position = vipActivity.macroTextView.getText().toString();
                String string3 = vipActivity.getString(R.string.macro_input_hint);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                DialogUtils.showDialog(vipActivity, position, string3, false);
                return;
            case 9:
                int i10 = VipActivity.DEFAULT_RESULT;
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                SettingsViewModel settingsViewModel = vipActivity.viewModel;
                if (settingsViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // Only the signed-out case acts here: a signed-in user clicking this control gets
                // no response.
                if (settingsViewModel.settingsStore.userLiveData.getValue() == null) {
                    vipActivity.startActivity(new Intent(vipActivity, SignInActivity.class));
                    return;
                }
                return;
            case 10:
                int i11 = VipActivity.DEFAULT_RESULT;
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                SettingsViewModel settingsViewModel2 = vipActivity.viewModel;
                if (settingsViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                if (settingsViewModel2.settingsStore.userLiveData.getValue() == null) {
                    vipActivity.startActivity(new Intent(vipActivity, SignInActivity.class));
                    return;
                } else {
                    // Purchases need a user. The lifetime product passes false as the second
                    // argument, while the day and month products below pass true.
                    vipActivity.startPurchase(vipActivity.lifetimeProductId, false);
                    return;
                }
            case 11:
                int i12 = VipActivity.DEFAULT_RESULT;
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                SettingsViewModel settingsViewModel3 = vipActivity.viewModel;
                if (settingsViewModel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                if (settingsViewModel3.settingsStore.userLiveData.getValue() == null) {
                    vipActivity.startActivity(new Intent(vipActivity, SignInActivity.class));
                    return;
                } else {
                    vipActivity.startPurchase(vipActivity.dayProductId, true);
                    return;
                }
            case 12:
                int i13 = VipActivity.DEFAULT_RESULT;
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                SettingsViewModel settingsViewModel4 = vipActivity.viewModel;
                if (settingsViewModel4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                if (settingsViewModel4.settingsStore.userLiveData.getValue() == null) {
                    vipActivity.startActivity(new Intent(vipActivity, SignInActivity.class));
                    return;
                } else {
                    vipActivity.startPurchase(vipActivity.monthProductId, true);
                    return;
                }
            case 13:
                int i14 = VipActivity.DEFAULT_RESULT;
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                SettingsViewModel settingsViewModel5 = vipActivity.viewModel;
                if (settingsViewModel5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                if (settingsViewModel5.settingsStore.userLiveData.getValue() == null) {
                    vipActivity.startActivity(new Intent(vipActivity, SignInActivity.class));
                    return;
                } else {
                    // The SN dialog also opens only for signed-in users.
                    vipActivity.showSnDialog();
                    return;
                }
            default:
                int i15 = VipActivity.DEFAULT_RESULT;
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                // SENDTO with a bare mailto: URI targets email apps. The recipient comes from the
                // support contact string resource.
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{vipActivity.getString(R.string.support_contact_telegram_default)});
                String string4 = vipActivity.getString(R.string.contact_us_title);
                SettingsViewModel settingsViewModel6 = vipActivity.viewModel;
                if (settingsViewModel6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                User value = (User) settingsViewModel6.settingsStore.userLiveData.getValue();
                // The subject joins the contact title, a fixed text segment and the username. A
                // missing user becomes the literal text null through string concatenation, and the
                // body line below does the same.
                intent.putExtra("android.intent.extra.SUBJECT", string4 + " - 0.4.132 - " + (value != null ? value.getUsername() : null));
                SettingsViewModel settingsViewModel7 = vipActivity.viewModel;
                if (settingsViewModel7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                User value2 = (User) settingsViewModel7.settingsStore.userLiveData.getValue();
                intent.putExtra("android.intent.extra.TEXT", (value2 != null ? value2.getUsername() : null) + "\n\n");
                // If no installed app can handle the email intent, a dialog shows the network
                // error text, the contact address and a hint instead.
                if (intent.resolveActivity(vipActivity.getPackageManager()) != null) {
                    vipActivity.startActivity(intent);
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(vipActivity.getString(R.string.auth_error_network));
                sb.append("\n\n");
                sb.append(vipActivity.getString(R.string.support_contact_telegram_default));
                sb.append("\n\n");
                sb.append(vipActivity.getString(R.string.unknown_email_hint));
                AlertDialog create = new AlertDialog.Builder(vipActivity).setTitle(vipActivity.getString(R.string.contact_us_title)).setMessage(sb.toString()).setPositiveButton(R.string.disconnect_confirm, (dialog, which) -> dialog.dismiss()).create();
                create.show();
                // The positive button (-1) is read after show(), when the dialog's buttons exist,
                // and only then is its colour set.
                create.getButton(-1).setTextColor(vipActivity.getColor(R.color.vip1_custom_light_blue));
                return;
        }
    }
}
