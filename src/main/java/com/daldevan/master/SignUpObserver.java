/*
 * An androidx.lifecycle observer for the sign-up screen, where kind selects the reaction to each
 * emitted value. Kinds 0 and 1 both re-enable the sign-up button and hand the value to
 * onSignUpResult. Any other kind inspects the value through ApiResults and shows a short toast for
 * success and another for an error.
 */
package com.daldevan.master;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class SignUpObserver implements Observer {
    public final int kind;
    public final SignUpActivity activity;

    public SignUpObserver(SignUpActivity signUpActivity, int kind) {
        this.kind = kind;
        this.activity = signUpActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        SignUpActivity signUpActivity = this.activity;
        int kind = this.kind;
        Object result = obj;
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(signUpActivity, "this$0");
                // signUpButton must be initialized before any value arrives; otherwise an
                // UninitializedPropertyAccessException is thrown.
                View view = signUpActivity.signUpButton;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("signUpButton");
                    throw null;
                }
                // The button is enabled again before the result is handled, whatever the outcome.
                view.setEnabled(true);
                // A null value throws here, before onSignUpResult is reached.
                Intrinsics.checkNotNull(result);
                signUpActivity.onSignUpResult(result);
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(signUpActivity, "this$0");
                View view = signUpActivity.signUpButton;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("signUpButton");
                    throw null;
                }
                view.setEnabled(true);
                Intrinsics.checkNotNull(result);
                signUpActivity.onSignUpResult(result);
                return;
            }
            default: {
                Intrinsics.checkNotNull(result);
                // Success and error are checked separately, and each one present produces its own
                // short toast.
                if (ApiResults.isSuccess(result)) {
                    Toast.makeText(signUpActivity, 2131886401, Toast.LENGTH_SHORT).show();
                }
                Throwable error = ApiResults.error(result);
                if (error != null) {
                    String message = error.getMessage();
                    // An error with no message falls back to a string resource so the toast is
                    // never empty.
                    if (message == null) {
                        message = signUpActivity.getString(2131886432);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    }
                    Toast.makeText(signUpActivity, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
        }
    }
}
