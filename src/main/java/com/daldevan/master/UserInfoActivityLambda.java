/*
 * Bundles three no-argument actions for UserInfoActivity, chosen by caseIndex. Index 0 hands a
 * MembershipCheckJob to b6.v_2.k on the apiViewModel scope and then signs out of Google. Index 1
 * shows the email input. Other indexes confirm that a code was sent and, while the bind-email
 * dialog is showing, switch it to code entry and start an EmailCodeCountdownTimer whose finish
 * action is an index 1 instance.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelKt;

import app.account.MembershipCheckJob;
import app.account.MembershipViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Anonymous/lambda-equivalent class for user info screen actions
public final class UserInfoActivityLambda extends Lambda implements Function0 {
    public final int caseIndex; // 0 = start api job, 1 = show email input, other = show code input & start countdown
    public final UserInfoActivity activity;

    public UserInfoActivityLambda(UserInfoActivity activity, int caseIndex) {
        super(0);
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 0: {
                UserInfoActivity activity = this.activity;
                MembershipViewModel viewModel = activity.apiViewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                }
                // The arguments are the view model's scope, null, a job built with the view model
                // and the activity, and 3; signOutFromGoogle runs after this call returns.
                b6.v_2.k(
                        ViewModelKt.getViewModelScope(viewModel),
                        null,
                        new MembershipCheckJob(viewModel, activity, null),
                        3
                );
                activity.signOutFromGoogle();
                return Unit.INSTANCE;
            }
            case 1: {
                // Show email input
                View emailInputLayout = this.activity.emailInputLayout;
                if (emailInputLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("emailInputLayout");
                }
                emailInputLayout.setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
            }
            default: {
                // Show success message and start countdown resend
                UserInfoActivity activity = this.activity;
                String successMsg = activity.getString(2131886401);
                Intrinsics.checkNotNullExpressionValue(successMsg, "getString(...)");
                activity.showToast(successMsg);
                // Stores the current time even when the dialog is closed and no timer starts.
                activity.cooldownEndTime = System.currentTimeMillis();
                Dialog dialog = activity.bindEmailDialog;
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bindEmailDialog");
                }
                // The view swaps and the timer happen only while the dialog is open; a closed
                // dialog gets the toast alone.
                if (dialog.isShowing()) {
                    View emailInputLayout = activity.emailInputLayout;
                    if (emailInputLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("emailInputLayout");
                    }
                    emailInputLayout.setVisibility(View.GONE);
                    View codeInputLayout = activity.codeInputLayout;
                    if (codeInputLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("codeInputLayout");
                    }
                    codeInputLayout.setVisibility(View.VISIBLE);
                    TextView emailSentTextView = activity.emailSentTextView;
                    if (emailSentTextView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("emailSentTextView");
                    }
                    EditText emailEditText = activity.emailEditText;
                    if (emailEditText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("emailEditText");
                    }
                    // The message includes the address currently typed in emailEditText.
                    emailSentTextView.setText(activity.getString(2131886402, emailEditText.getText().toString()));
                    CountDownTimer timer = activity.resendTimer;
                    // Cancelling the old timer first keeps a single timer writing to
                    // countdownTextView; otherwise two countdowns would overwrite each other's
                    // text and both would reach onFinish.
                    if (timer != null) {
                        timer.cancel();
                    }
                    TextView countdownTextView = activity.countdownTextView;
                    if (countdownTextView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("countdownTextView");
                    }
                    Button sendCodeButton = activity.sendCodeButton;
                    if (sendCodeButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sendCodeButton");
                    }
                    UserInfoActivityLambda codeSendAction = new UserInfoActivityLambda(activity, 1);
                    // CountDownTimer.start() returns the timer itself, so the running instance is
                    // what gets stored for later cancellation.
                    CountDownTimer timer1 = new EmailCodeCountdownTimer(countdownTextView, activity, sendCodeButton, codeSendAction).start();
                    Intrinsics.checkNotNullExpressionValue(timer1, "start(...)");
                    activity.resendTimer = timer1;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
