/*
 * Routes the results that come back to UserInfoActivity, with one class serving seven kinds chosen
 * by caseIndex, which is fixed at construction. Cases 0 to 5 each take a G5.h_2 and read its field
 * a. They run a success branch when a is not a G5.g_2, and an error branch when G5.h_2.a(a)
 * returns a Throwable; both checks are made on the same value. The branches use activity state
 * (the two password dialogs, sendCodeCallbacks, apiViewModel and sendCodeButton), so those must be
 * set up before the matching callback fires. Every case returns Unit.INSTANCE.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.daldevan.master.models.data.ErrorResponse;
import com.daldevan.master.models.data.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.account.ApiViewModel;

/**
 * super(1) gives the lambda one parameter, and caseIndex decides which branch of invoke runs, so
 * one instance always handles one kind of result.
 */
public final class UserInfoResultCallback extends Lambda implements Function1 {
    /**
     * 0 and 1 close changePasswordDialog or setPasswordDialog, 2 and 3 open SignInActivity, 4
     * forwards to sendCodeCallbacks and 5 refreshes the user; any other value treats the input as
     * a String message.
     */
    public final int caseIndex;
    public final UserInfoActivity activity;

    public UserInfoResultCallback(UserInfoActivity activity, int caseIndex) {
        super(1);
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        switch (caseIndex) {
            case 0: {
                G5.h_2 result = (G5.h_2) value;
                // Throws before field a is read if the value is null, so neither branch ever sees
                // a missing result.
                Intrinsics.checkNotNull(result);
                Object outcome = result.a;
                boolean failed = outcome instanceof G5.g_2;
                UserInfoActivity activity = this.activity;
                if (!failed) {
                    UserInfo userInfo = (UserInfo) outcome;
                    // On success the toast is shown first and then the dialog that made the
                    // request is closed; the null check covers a dialog that is no longer set.
                    Toast.makeText(activity, 2131886825, Toast.LENGTH_LONG).show();
                    Dialog dialog = activity.changePasswordDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                // The error check does not depend on the success check above; on a Throwable the
                // dialog's button with this id is enabled again so the user can retry.
                Throwable error = G5.h_2.a(outcome);
                if (error != null) {
                    // In this case the message goes to the toast as it is, without the fallback
                    // string that cases 1, 2, 3 and 5 use when it is null.
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                    Dialog dialog = activity.changePasswordDialog;
                    if (dialog != null) {
                        View button = (Button) dialog.findViewById(2131296494);
                        if (button != null) {
                            button.setEnabled(true);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                G5.h_2 result = (G5.h_2) value;
                Intrinsics.checkNotNull(result);
                Object outcome = result.a;
                boolean failed = outcome instanceof G5.g_2;
                UserInfoActivity activity = this.activity;
                if (!failed) {
                    UserInfo userInfo = (UserInfo) outcome;
                    Toast.makeText(activity, 2131886825, Toast.LENGTH_LONG).show();
                    Dialog dialog = activity.setPasswordDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                Throwable error = G5.h_2.a(outcome);
                if (error != null) {
                    // A Throwable without a message falls back to a fixed string resource, so the
                    // toast always has text.
                    String message = error.getMessage();
                    if (message == null) {
                        message = activity.getString(2131887237);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    Dialog dialog = activity.setPasswordDialog;
                    if (dialog != null) {
                        View button = (Button) dialog.findViewById(2131296494);
                        if (button != null) {
                            button.setEnabled(true);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                G5.h_2 result = (G5.h_2) value;
                Intrinsics.checkNotNull(result);
                Object outcome = result.a;
                boolean failed = outcome instanceof G5.g_2;
                UserInfoActivity activity = this.activity;
                if (!failed) {
                    ((Boolean) outcome).getClass();
                    // The success value is only cast to Boolean and its true or false is never
                    // read: any value that is not a G5.g_2 opens SignInActivity and finishes this
                    // activity, so it is not left on the back stack.
                    activity.startActivity(new Intent(activity, SignInActivity.class));
                    activity.finish();
                }
                Throwable error = G5.h_2.a(outcome);
                if (error != null) {
                    String message = error.getMessage();
                    if (message == null) {
                        // Same pattern as case 1, but with its own fallback string resource.
                        message = activity.getString(2131887021);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                G5.h_2 result = (G5.h_2) value;
                Intrinsics.checkNotNull(result);
                Object outcome = result.a;
                boolean failed = outcome instanceof G5.g_2;
                UserInfoActivity activity = this.activity;
                if (!failed) {
                    ((Boolean) outcome).getClass();
                    activity.startActivity(new Intent(activity, SignInActivity.class));
                    activity.finish();
                }
                Throwable error = G5.h_2.a(outcome);
                if (error != null) {
                    String message = error.getMessage();
                    if (message == null) {
                        message = activity.getString(2131886356);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                G5.h_2 result = (G5.h_2) value;
                UserInfoActivity activity = this.activity;
                // The callbacks are read from the activity when the result arrives; if none are
                // set, the result is dropped and nothing else happens.
                SendCodeCallbacks callbacks = activity.sendCodeCallbacks;
                if (callbacks != null) {
                    Intrinsics.checkNotNull(result);
                    Object outcome = result.a;
                    if (!(outcome instanceof G5.g_2)) {
                        ErrorResponse response = (ErrorResponse) outcome;
                        // onSuccess takes no argument; the ErrorResponse cast only checks the type
                        // of the success value.
                        callbacks.onSuccess.invoke();
                    }
                    Throwable error = G5.h_2.a(outcome);
                    if (error != null) {
                        String message = error.getMessage();
                        // onFailure receives the Throwable's message, which may be null.
                        callbacks.onFailure.invoke(message);
                    }
                    // Callbacks are used only once
                    activity.sendCodeCallbacks = null;
                }
                return Unit.INSTANCE;
            }
            case 5: {
                G5.h_2 result = (G5.h_2) value;
                Intrinsics.checkNotNull(result);
                Object outcome = result.a;
                boolean failed = outcome instanceof G5.g_2;
                UserInfoActivity activity = this.activity;
                if (!failed) {
                    ErrorResponse response = (ErrorResponse) outcome;
                    String string = activity.getString(2131886400);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    // After the confirmation toast, refreshUser is asked to reload the user; an
                    // unset apiViewModel throws instead of skipping the refresh.
                    activity.showToast(string);
                    ApiViewModel apiViewModel = activity.apiViewModel;
                    if (apiViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                        throw null;
                    }
                    apiViewModel.refreshUser(activity);
                }
                Throwable error = G5.h_2.a(outcome);
                if (error != null) {
                    String message = error.getMessage();
                    if (message == null) {
                        message = activity.getString(2131886430);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    }
                    activity.showToast(message);
                }
                return Unit.INSTANCE;
            }
            default: {
                // Here value is a String rather than a G5.h_2, and a null value selects a fixed
                // fallback text.
                String message = (String) value;
                UserInfoActivity activity = this.activity;
                if (message == null) {
                    message = activity.getString(2131886432);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                }
                activity.showToast(message);
                // The button is enabled again after the message so another code can be requested;
                // if sendCodeButton was never set, this throws.
                View button = activity.sendCodeButton;
                if (button == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sendCodeButton");
                    throw null;
                }
                button.setEnabled(true);
                return Unit.INSTANCE;
            }
        }
    }
}
