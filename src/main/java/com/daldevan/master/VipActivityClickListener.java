/*
 * Handles clicks on VipActivity's controls, running one of fifteen branches picked by kind. They
 * open other screens, links or a web view, show confirm dialogs built from string resources, check
 * and submit a trimmed serial number, and send sign-in, purchase and serial-entry taps to
 * SignInActivity when the view model's live data holds no user. The default branch composes a
 * support email and falls back to an alert when no app can handle it. Each branch reads the
 * activity's state at click time; branches that touch viewModel, apiViewModel or snDialogInput
 * throw UninitializedPropertyAccessException if that property was never set.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.account.AdsEnableJob;
import app.account.MembershipViewModel;
import app.account.ResolutionStateViewModel;
import app.account.SessionStore;
import app.core.SettingsLauncherState;
import app.core.SupportUtils;
import app.overlay2.OverlayHelper;
import com.daldevan.master.models.data.User;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.concurrent.ExecutorService;

public final class VipActivityClickListener implements View.OnClickListener {
    public final VipActivity activity;
    /**
     * Picks the branch: 0 to 13 have their own cases, and any other value builds the support
     * email.
     */
    public final int kind;

    public VipActivityClickListener(VipActivity vipActivity, int i) {
        this.kind = i;
        this.activity = vipActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        String t;
        VipActivity this$0 = this.activity;
        int i = VipActivity.NO_FLAGS;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.startActivity(new Intent(this$0, UserInfoActivity.class));
                return;
            case 1:
                ExecutorService executor = SettingsLauncherState.EXECUTOR;
                String string = this$0.getString(2131886996);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                // Opens the link held in a string resource; this branch reads no user state.
                SupportUtils.openUrl(this$0, string);
                return;
            case 2:
                ExecutorService executor2 = SettingsLauncherState.EXECUTOR;
                // Cases 2 to 5 each just show a confirm dialog with two string resources and a
                // DialogActions constant.
                SupportUtils.showConfirmDialogRes(this$0, 2131886289, 2131887010, DialogActions.LIFETIME_INFO);
                return;
            case 3:
                ExecutorService executor3 = SettingsLauncherState.EXECUTOR;
                SupportUtils.showConfirmDialogRes(this$0, 2131887228, 2131886955, DialogActions.ACCOUNT_INFO);
                return;
            case 4:
                ExecutorService executor4 = SettingsLauncherState.EXECUTOR;
                SupportUtils.showConfirmDialogRes(this$0, 2131886486, 2131886487, DialogActions.WHATS_NEW);
                return;
            case 5:
                ExecutorService executor5 = SettingsLauncherState.EXECUTOR;
                SupportUtils.showConfirmDialogRes(this$0, 2131887033, 2131887034, DialogActions.HOW_TO_LAUNCH);
                return;
            case 6:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                EditText editText = this$0.snDialogInput;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("snDialogInput");
                    throw null;
                }
                // Trimmed before the length check, so leading or trailing spaces neither count
                // toward the length nor reach the job.
                String value = StringsKt.trim(editText.getText().toString()).toString();
                // serial numbers are accepted with 18 to 24 characters
                if (value.length() != 0 && 18 <= value.length() && value.length() < 25) {
                    MembershipViewModel membershipViewModel = this$0.apiViewModel;
                    if (membershipViewModel != null) {
                        // AdsEnableJob gets the trimmed value, not the raw field text.
                        b6.v_2.k(androidx.lifecycle.S.f(membershipViewModel), null, new AdsEnableJob(membershipViewModel, this$0, value, null), 3);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                        throw null;
                    }
                }
                ExecutorService executor6 = SettingsLauncherState.EXECUTOR;
                String string2 = this$0.getString(2131886994);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                // An invalid length only shows a toast; the input keeps its text, so the user can
                // correct it.
                SupportUtils.showToastMessage(this$0, string2);
                return;
            case 7:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                ExecutorService executor7 = SettingsLauncherState.EXECUTOR;
                // The link comes from the session's init data, read fresh on every click.
                SupportUtils.openUrl(this$0, SessionStore.getInitData(this$0).getSnMall());
                return;
            case 8:
                ExecutorService executor8 = SettingsLauncherState.EXECUTOR;
                String buildFaqUrl = OverlayHelper.buildFaqUrl(this$0, "Macro");
                String string3 = this$0.getString(2131886659);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                // The FAQ link is built with the "Macro" key and opened in a web view titled from
                // a string resource.
                SupportUtils.openWebView(this$0, buildFaqUrl, string3, false);
                return;
            case 9:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                ResolutionStateViewModel resolutionStateViewModel = this$0.viewModel;
                if (resolutionStateViewModel != null) {
                    User user = (User) resolutionStateViewModel.userState.liveData.getValue();
                    // Case 9 does nothing for a signed-in user; only a null user opens
                    // SignInActivity.
                    if (user != null) {
                        return;
                    }
                    this$0.startActivity(new Intent(this$0, SignInActivity.class));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            case 10:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                ResolutionStateViewModel resolutionStateViewModel2 = this$0.viewModel;
                if (resolutionStateViewModel2 != null) {
                    if (((User) resolutionStateViewModel2.userState.liveData.getValue()) != null) {
                        // Cases 10 to 12 share the sign-in gate; the lifetime product passes false
                        // and the day and month products pass true to startPurchase.
                        this$0.startPurchase(this$0.lifetimeProductId, false);
                        return;
                    } else {
                        this$0.startActivity(new Intent(this$0, SignInActivity.class));
                        return;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            case 11:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                ResolutionStateViewModel resolutionStateViewModel3 = this$0.viewModel;
                if (resolutionStateViewModel3 != null) {
                    if (((User) resolutionStateViewModel3.userState.liveData.getValue()) != null) {
                        this$0.startPurchase(this$0.dayProductId, true);
                        return;
                    } else {
                        this$0.startActivity(new Intent(this$0, SignInActivity.class));
                        return;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            case 12:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                ResolutionStateViewModel resolutionStateViewModel4 = this$0.viewModel;
                if (resolutionStateViewModel4 != null) {
                    if (((User) resolutionStateViewModel4.userState.liveData.getValue()) != null) {
                        this$0.startPurchase(this$0.monthProductId, true);
                        return;
                    } else {
                        this$0.startActivity(new Intent(this$0, SignInActivity.class));
                        return;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            case 13:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                ResolutionStateViewModel resolutionStateViewModel5 = this$0.viewModel;
                if (resolutionStateViewModel5 != null) {
                    if (((User) resolutionStateViewModel5.userState.liveData.getValue()) != null) {
                        // The serial number dialog is shown only to a signed-in user; others are
                        // sent to sign in first.
                        this$0.showSnDialog();
                        return;
                    } else {
                        this$0.startActivity(new Intent(this$0, SignInActivity.class));
                        return;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            default:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intent intent = new Intent("android.intent.action.SENDTO");
                // A SENDTO intent with mailto: data is matched only by apps that handle mailto
                // links.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{this$0.getString(2131886343)});
                String subject = this$0.getString(2131886342);
                ResolutionStateViewModel resolutionStateViewModel6 = this$0.viewModel;
                if (resolutionStateViewModel6 != null) {
                    User user2 = (User) resolutionStateViewModel6.userState.liveData.getValue();
                    // With no user, string concatenation writes the text null at the end of the
                    // subject in place of the username.
                    intent.putExtra("android.intent.extra.SUBJECT", subject + " - 0.4.129 - " + (user2 != null ? user2.getUsername() : null));
                    ResolutionStateViewModel resolutionStateViewModel7 = this$0.viewModel;
                    if (resolutionStateViewModel7 != null) {
                        User user3 = (User) resolutionStateViewModel7.userState.liveData.getValue();
                        // The body is the username followed by two blank lines, or the text null
                        // followed by them when there is no user.
                        if (user3 == null || (t = user3.getUsername()) == null) {
                            t = null;
                        }
                        intent.putExtra("android.intent.extra.TEXT", t + "\n\n");
                        // A null result means no installed app takes the intent, so the alert
                        // below shows the address and other text instead.
                        if (intent.resolveActivity(this$0.getPackageManager()) != null) {
                            this$0.startActivity(intent);
                            return;
                        }
                        AlertDialog create = new AlertDialog.Builder(this$0).setTitle(this$0.getString(2131886342)).setMessage(this$0.getString(2131886903) + "\n\n" + this$0.getString(2131886343) + "\n\n" + this$0.getString(2131887294)).setPositiveButton(2131886825, new DialogButtonListener(7)).create();
                        create.show();
                        // getButton(-1) asks for the positive button, which only exists once
                        // show() has run, so this must come after it.
                        Button button = create.getButton(-1);
                        button.setTextColor(this$0.getColor(2131100389));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
        }
    }
}
