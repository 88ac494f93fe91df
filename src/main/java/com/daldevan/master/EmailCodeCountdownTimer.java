/*
 * Drives a 60-second countdown that ticks once a second beside the send-code button; when it
 * finishes, it enables the button again and runs the supplied UserInfoActivityLambda.
 */
package com.daldevan.master;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// Countdown timer for email verification code resend; updates the countdown text
public final class EmailCodeCountdownTimer extends CountDownTimer {
    public final TextView countdownView;
    public final UserInfoActivity activity;
    public final Button sendCodeButton;
    public final UserInfoActivityLambda codeSendAction;

    public EmailCodeCountdownTimer(TextView countdownView, UserInfoActivity activity, Button sendCodeButton, UserInfoActivityLambda codeSendAction) {
        // 60000 ms in total with a 1000 ms interval gives about one onTick per second before
        // onFinish.
        super(60000L, 1000L);
        this.countdownView = countdownView;
        this.activity = activity;
        this.sendCodeButton = sendCodeButton;
        this.codeSendAction = codeSendAction;
    }

    @Override
    public void onFinish() {
        String action = activity.getString(2131886946);
        countdownView.setText(action);
        sendCodeButton.setEnabled(true);
        // The instance built in UserInfoActivityLambda uses caseIndex 1, so finishing shows the
        // email input again.
        codeSendAction.invoke();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the seconds, so 59500 ms left is shown as 59.
        Object[] args = new Object[] { Long.valueOf(millisUntilFinished / 1000) };
        String text = activity.getString(2131886947, args);
        countdownView.setText(text);
        countdownView.setVisibility(View.VISIBLE);
    }
}
