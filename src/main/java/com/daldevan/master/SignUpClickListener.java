/*
 * Handles clicks on sign-up screen views, choosing what to do by a mode number fixed at
 * construction. Mode 0 forwards to the activity's back-press dispatcher, while any other mode
 * checks the typed email, asks the view model to send a registration code, disables the mode
 * button and restarts a countdown timer. All state it reads or writes lives on the shared
 * activity, whose emailInput, viewModel and modeButton must be set before a non-zero-mode click,
 * or an exception is thrown.
 */
package com.daldevan.master;

import android.os.CountDownTimer;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import app.account.ApiViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class SignUpClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 means back, and every other value means send a code.
     */
    public final int mode;
    public final SignUpActivity activity;

    public SignUpClickListener(SignUpActivity signUpActivity, int i) {
        this.mode = i;
        this.activity = signUpActivity;
    }

    @Override
    public final void onClick(View view) {
        SignUpActivity signUpActivity = this.activity;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(signUpActivity, "this$0");
                signUpActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                AppCompatEditText appCompatEditText = signUpActivity.emailInput;
                if (appCompatEditText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("emailInput");
                    throw null;
                }
                String string = String.valueOf(appCompatEditText.getText());
                // Empty text or text failing the platform email pattern shows a short toast and
                // returns, so no request is sent and no timer starts.
                if (string.length() <= 0 || !Patterns.EMAIL_ADDRESS.matcher(string).matches()) {
                    Toast.makeText(signUpActivity, 2131886530, Toast.LENGTH_SHORT).show();
                    return;
                }
                ApiViewModel membershipViewModel = signUpActivity.viewModel;
                if (membershipViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                membershipViewModel.sendEmailCode(signUpActivity, string, "register");
                View view2 = signUpActivity.modeButton;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("modeButton");
                    throw null;
                }
                // Disabled so the button ignores repeat clicks once a send has started.
                view2.setEnabled(false);
                CountDownTimer countDownTimer = signUpActivity.countDownTimer;
                // Any earlier timer is cancelled before the new one replaces it in the same field,
                // so only one countdown runs at a time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                signUpActivity.countDownTimer = new SendCodeCountdownTimer(signUpActivity, 1).start();
                return;
        }
    }
}
