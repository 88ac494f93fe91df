package com.daldevan.master;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Clicks on the sign-in screen, chosen by mode: 0 the back button, 1 sending the sign-in code to
 * the email in the code form, 2 the sign-up button, 3 the Google button and 4 the user-ID link,
 * which shows the password form asking for the user name.
 */
public final class SignInClickListener implements View.OnClickListener {
    public final SignInActivity activity;
    public final int mode;

    public SignInClickListener(SignInActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        SignInActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1: {
                String email = String.valueOf(activity.phoneInput.getText());
                // Invalid input only shows a toast; no request is sent and the button stays enabled.
                if (email.length() <= 0 || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(activity, R.string.invalidEmailAddress, Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.viewModel.sendEmailCode(activity, email, "login");
                activity.sendCodeButton.setEnabled(false);
                // The earlier countdown is stopped first, so only the new one drives the button.
                CountDownTimer countDownTimer = activity.getCountDownTimer();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                activity.setCountDownTimer(new SendCodeCountdownTimer(activity, 0).start());
                return;
            }
            case 2:
                activity.startActivity(new Intent(activity, SignUpActivity.class));
                return;
            case 3:
                // The result comes back to signInLauncher, which starts the Google sign-in.
                activity.signInLauncher.launch(activity.googleSignInClient.getSignInIntent());
                return;
            default: {
                TabLayout.Tab passwordTab = ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0);
                if (passwordTab != null) {
                    passwordTab.select();
                }
                TextInputEditText accountInput = activity.findViewById(R.id.email_input);
                accountInput.setHint(R.string.username);
                accountInput.requestFocus();
                return;
            }
        }
    }
}
