/*
 * LiveData observer for the sign-in activity, with kind choosing which result it handles. Kind 0
 * handles a password reset and kind 2 a send-code request, each showing a success toast or the
 * error's message; kind 1 and any other value pass a sign-in result to onSignInResult after
 * unboxing it. ApiResults decides success and yields the value or the error.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;


public final class SignInObserver implements Observer {
    public final SignInActivity activity;
    public final int kind;


    public SignInObserver(SignInActivity signInActivity, int i) {
        this.kind = i;
        this.activity = signInActivity;
    }


    /**
     * The LiveData holds the Result boxed; onSignInResult takes it unboxed, as Kotlin passes a
     * Result: the value, or a Failure holding the error.
     */
    private static Object unboxed(Object result) {
        return ApiResults.isSuccess(result) ? ApiResults.value(result) : ResultKt.createFailure(ApiResults.error(result));
    }

    @Override 
    public final void onChanged(Object obj) {
        SignInActivity signInActivity = this.activity;
        int i = this.kind;
        switch (i) {
            case 0:
                // A null value throws here, as Kotlin's non-null check.
                Intrinsics.checkNotNull(obj);
                if (ApiResults.isSuccess(obj)) {
                    // Short, where the send-code branch shows its toast long.
                    Toast.makeText(signInActivity, R.string.reset_password_done, Toast.LENGTH_SHORT).show();
                }
                // The error is read even after a success; when there is none the method just
                // returns.
                Throwable error = ApiResults.error(obj);
                if (error != null) {
                    String message = error.getMessage();
                    // An exception with no message falls back to the generic error string.
                    if (message == null) {
                        message = signInActivity.getString(R.string.error);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    }
                    Toast.makeText(signInActivity, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 1:
                // Kotlin null checks on the captured activity and on the value before the sign-in
                // handler runs.
                Intrinsics.checkNotNullParameter(signInActivity, "this$0");
                Intrinsics.checkNotNull(obj);
                signInActivity.onSignInResult(unboxed(obj));
                return;
            case 2:
                Intrinsics.checkNotNull(obj);
                if (ApiResults.isSuccess(obj)) {
                    Toast.makeText(signInActivity, R.string.send_code_success, Toast.LENGTH_LONG).show();
                    // A dialog open on the screen closes once the code is sent.
                    Dialog dialog = signInActivity.getDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                Throwable error2 = ApiResults.error(obj);
                // Errors are shown as a long toast, matching this branch's success toast.
                if (error2 != null) {
                    String message = error2.getMessage();
                    // With no message, a fixed resource string is shown instead.
                    if (message == null) {
                        message = signInActivity.getString(2131886950);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    }
                    Toast.makeText(signInActivity, message, Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            // Any kind other than 0, 1 or 2 behaves like kind 1.
            default:
                Intrinsics.checkNotNullParameter(signInActivity, "this$0");
                Intrinsics.checkNotNull(obj);
                signInActivity.onSignInResult(unboxed(obj));
                return;
        }
    }
}
