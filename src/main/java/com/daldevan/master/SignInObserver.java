package com.daldevan.master;

import android.app.Dialog;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import kotlin.Result.Failure;
import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

import com.daldevan.master.models.data.ErrorResponse;

/**
 * Which branch runs depends on `kind`. 0 handles a reset-password result, 2 handles a send-code
 * result, and 1 or any other value passes the result to onSignInResult.
 */
public final class SignInObserver implements Observer {
    public final SignInActivity activity;
    public final int kind;


    public SignInObserver(SignInActivity signInActivity, int i) {
        this.kind = i;
        this.activity = signInActivity;
    }


    @Override 
    public final void onChanged(Object obj) {
        SignInActivity signInActivity = this.activity;
        int i = this.kind;
        final Result result = (Result) obj;
        switch (i) {
            case 0:
                int i2 = SignInActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNull(result);
                Object obj2 = result.value;
                // On success the toast is shown and control falls through to the error check
                // below. On success that check finds no error and simply returns.
                if (!(obj2 instanceof Failure)) {
                    final ErrorResponse errorResponse = (ErrorResponse) obj2;
                    // The duration 0 is Toast.LENGTH_SHORT. The send-code branch uses 1
                    // (LENGTH_LONG).
                    Toast.makeText(signInActivity, R.string.reset_password_done, 0).show();
                }
                Throwable error = Result.exceptionOrNull(obj2);
                if (error != null) {
                    String message = error.getMessage();
                    // If the error has no message, a generic string is used so the toast is never
                    // blank.
                    if (message == null) {
                        message = signInActivity.getString(R.string.error);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    }
                    Toast.makeText(signInActivity, message, 0).show();
                    return;
                }
                return;
            case 1:
                int i3 = SignInActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(signInActivity, "this$0");
                Intrinsics.checkNotNull(result);
                signInActivity.onSignInResult(result.value);
                return;
            case 2:
                int i4 = SignInActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNull(result);
                Object obj3 = result.value;
                if (!(obj3 instanceof Failure)) {
                    final ErrorResponse errorResponse2 = (ErrorResponse) obj3;
                    Toast.makeText(signInActivity, R.string.send_code_success, 1).show();
                    // resetPasswordDialog must be assigned before a send-code success arrives, or
                    // this throws.
                    Dialog dialog = signInActivity.resetPasswordDialog;
                    if (dialog == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resetPasswordDialog");
                        throw null;
                    }
                    dialog.dismiss();
                }
                Throwable error2 = Result.exceptionOrNull(obj3);
                if (error2 != null) {
                    String message = error2.getMessage();
                    if (message == null) {
                        // Fallback text for an error that carries no message.
                        message = signInActivity.getString(2131886950);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    }
                    Toast.makeText(signInActivity, message, 1).show();
                    return;
                }
                return;
            default:
                int i5 = SignInActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(signInActivity, "this$0");
                Intrinsics.checkNotNull(result);
                signInActivity.onSignInResult(result.value);
                return;
        }
    }
}
