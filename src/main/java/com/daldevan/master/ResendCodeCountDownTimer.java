/*
 * Counts down 60000 ms in 1000 ms ticks. Each tick writes the remaining seconds into the countdown
 * view and makes it visible. At the end it restores the resend label, enables the button again and
 * runs the given UserInfoAction.
 */
package com.daldevan.master;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * One-minute countdown before the resend-code button is enabled again.
 */
public final class ResendCodeCountDownTimer extends CountDownTimer {

    public final TextView countdownView;
    public final UserInfoActivity activity;
    public final Button resendButton;
    public final UserInfoAction onFinished;

    public ResendCodeCountDownTimer(TextView textView, UserInfoActivity userInfoActivity, Button button, UserInfoAction userInfoAction) {
        super(60000L, 1000L);
        this.countdownView = textView;
        this.activity = userInfoActivity;
        this.resendButton = button;
        this.onFinished = userInfoAction;
    }

    @Override
    public final void onFinish() {
        String string = this.activity.getString(com.daldevan.master.R.string.resend);
        this.countdownView.setText(string);
        this.resendButton.setEnabled(true);
        // onFinished runs only after the label is reset and the button is enabled again.
        this.onFinished.invoke();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division rounds down, so 59500 ms remaining is shown as 59 seconds.
        Object[] objArr = {Long.valueOf(millisUntilFinished / 1000)};
        String string = this.activity.getString(com.daldevan.master.R.string.mdtext_resend_code_countdown, objArr);
        this.countdownView.setText(string);
        this.countdownView.setVisibility(View.VISIBLE);
    }
}
