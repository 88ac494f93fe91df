/*
 * Sixty-second countdown for a send-code button, shared by sign-in (kind 0) and sign-up (any other
 * kind). Each tick writes the whole seconds left into the button; at the end the button is enabled
 * again and shows its send-code label. The owner must be the activity that matches the kind, and
 * its button field must already be set, or the Kotlin uninitialized-property error is thrown.
 */
package com.daldevan.master;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class SendCodeCountdownTimer extends CountDownTimer {
    public final int kind;
    public final BaseActivity owner;


    public SendCodeCountdownTimer(BaseActivity baseActivity, int i) {
        // 60000 ms in total with a tick every 1000 ms.
        super(60000L, 1000L);
        this.kind = i;
        this.owner = baseActivity;
    }


    @Override 
    public final void onFinish() {
        // Kind decides which activity the owner is cast to; any value but 0 means sign-up, and a
        // mismatched owner throws ClassCastException.
        switch (this.kind) {
            case 0:
                SignInActivity signInActivity = (SignInActivity) this.owner;
                View view = signInActivity.sendCodeButton;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sendCodeButton");
                    throw null;
                }
                // The button is enabled again before its label returns to send code, so it can be
                // used as soon as the countdown ends.
                view.setEnabled(true);
                TextView textView = signInActivity.sendCodeButton;
                if (textView != null) {
                    textView.setText(signInActivity.getString(R.string.send_code));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sendCodeButton");
                    throw null;
                }
            default:
                // On sign-up the countdown runs on the field named modeButton.
                SignUpActivity signUpActivity = (SignUpActivity) this.owner;
                View view2 = signUpActivity.modeButton;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sendCodeButton");
                    throw null;
                }
                view2.setEnabled(true);
                TextView textView2 = signUpActivity.modeButton;
                if (textView2 != null) {
                    textView2.setText(signUpActivity.getString(R.string.send_code));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sendCodeButton");
                    throw null;
                }
        }
    }


    @Override 
    public final void onTick(long j) {
        // Integer division rounds down: 59400 ms left shows 59, and anything under 1000 ms shows
        // 0.
        long j2 = j / 1000;
        switch (this.kind) {
            case 0:
                SignInActivity signInActivity = (SignInActivity) this.owner;
                TextView textView = signInActivity.sendCodeButton;
                if (textView != null) {
                    // count_down_code is formatted with the seconds as its one argument.
                    textView.setText(signInActivity.getString(R.string.count_down_code, Long.valueOf(j2)));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sendCodeButton");
                    throw null;
                }
            default:
                SignUpActivity signUpActivity = (SignUpActivity) this.owner;
                TextView textView2 = signUpActivity.modeButton;
                if (textView2 != null) {
                    textView2.setText(signUpActivity.getString(R.string.count_down_code, Long.valueOf(j2)));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sendCodeButton");
                    throw null;
                }
        }
    }
}
