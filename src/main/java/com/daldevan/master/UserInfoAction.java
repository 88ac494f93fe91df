/*
 * Three no-argument actions for the user info screen, picked by kind. Kind 0 starts ApiContextJob
 * on the support view model's scope, kind 1 shows the email input, and any other kind reacts to a
 * sent verification code. That last path shows a toast and stamps lastActionTime. If the
 * bind-email dialog is still open, it also switches from email input to code input and starts a
 * fresh countdown whose end runs kind 1 again. The timer is kept on the activity so the next send
 * can cancel it first.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import coroutine.CoroutineUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import viewmodel.ApiContextJob;
import app.entitlement.SupportViewModel;

public final class UserInfoAction extends Lambda implements Function0 {
    public final int kind;
    public final UserInfoActivity activity;

    public UserInfoAction(UserInfoActivity userInfoActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = userInfoActivity;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (kind) {
            case 0:
                UserInfoActivity userInfoActivity = this.activity;
                Context context = userInfoActivity;
                SupportViewModel supportViewModel = userInfoActivity.apiViewModel;
                if (supportViewModel == null) {
                    Intrinsics.throwUninitialized("apiViewModel");
                    throw null;
                }
                // The application context is preferred, falling back to the activity only when it
                // is null, so the job normally gets a context that outlives the screen.
                Context applicationContext = context.getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = context;
                }
                CoroutineUtils.launch(ViewModelKt.getViewModelScope(supportViewModel), null, new ApiContextJob(supportViewModel, applicationContext, null), 3);
                break;
            case 1:
                View view = this.activity.emailInputLayout;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    break;
                } else {
                    Intrinsics.throwUninitialized("emailInputLayout");
                    throw null;
                }
            default:
                UserInfoActivity userInfoActivity2 = this.activity;
                String string = userInfoActivity2.getString(2131886401);
                Intrinsics.checkNotNullValue(string, "getString(...)");
                userInfoActivity2.showToast(string);
                // lastActionTime is stamped even if the dialog has already been closed.
                userInfoActivity2.lastActionTime = System.currentTimeMillis();
                Dialog dialog = userInfoActivity2.bindEmailDialog;
                if (dialog == null) {
                    Intrinsics.throwUninitialized("bindEmailDialog");
                    throw null;
                }
                // If the dialog was dismissed before this ran, only the toast and the timestamp
                // take effect.
                if (dialog.isShowing()) {
                    View view2 = userInfoActivity2.emailInputLayout;
                    if (view2 == null) {
                        Intrinsics.throwUninitialized("emailInputLayout");
                        throw null;
                    }
                    view2.setVisibility(View.GONE);
                    View view3 = userInfoActivity2.codeInputLayout;
                    if (view3 == null) {
                        Intrinsics.throwUninitialized("codeInputLayout");
                        throw null;
                    }
                    view3.setVisibility(View.VISIBLE);
                    TextView textView = userInfoActivity2.emailSentTextView;
                    if (textView == null) {
                        Intrinsics.throwUninitialized("emailSentTextView");
                        throw null;
                    }
                    EditText editText = userInfoActivity2.emailEditText;
                    if (editText == null) {
                        Intrinsics.throwUninitialized("emailEditText");
                        throw null;
                    }
                    // The sent notice is formatted with the email as it is currently typed in the
                    // field.
                    textView.setText(userInfoActivity2.getString(2131886402, editText.getText().toString()));
                    CountDownTimer countDownTimer = userInfoActivity2.codeCountDownTimer;
                    if (countDownTimer != null) {
                        // Any previous countdown is cancelled first, so two timers never drive the
                        // same views.
                        countDownTimer.cancel();
                    }
                    TextView textView2 = userInfoActivity2.countdownTextView;
                    if (textView2 == null) {
                        Intrinsics.throwUninitialized("countdownTextView");
                        throw null;
                    }
                    Button button = userInfoActivity2.sendCodeButton;
                    if (button == null) {
                        Intrinsics.throwUninitialized("sendCodeButton");
                        throw null;
                    }
                    // Brings the email input back when the countdown ends
                    UserInfoAction showEmailInput = new UserInfoAction(userInfoActivity2, 1);
                    // The timer gets the countdown label, the activity, the send button and the
                    // kind 1 action. start() returns the same timer, which is stored so the next
                    // send can cancel it.
                    CountDownTimer start = new CodeCountDownTimer(textView2, userInfoActivity2, button, showEmailInput).start();
                    Intrinsics.checkNotNullValue(start, "start(...)");
                    userInfoActivity2.codeCountDownTimer = start;
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
