/*
 * Callback for the user info screen in which kind decides how the single argument is handled, and
 * every kind returns Unit. Kinds 0 to 5 take a result wrapper whose field a is the success value
 * unless it is a G5.g_2. G5.h_2.a(value) yields a Throwable, and when it is not null the failure
 * branch runs. A success shows a toast, closes a dialog, opens sign-in, settles a pending
 * email-code request or refreshes membership. A failure shows the error message or a string
 * resource fallback, and some kinds also re-enable a button. The default kind takes a plain
 * message string.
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

import app.account.MembershipViewModel;

public final class UserInfoCallback extends Lambda implements Function1 {
    public final int kind;
    public final UserInfoActivity activity;

    public UserInfoCallback(UserInfoActivity userInfoActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = userInfoActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                G5.h_2 result = (G5.h_2) obj;
                // A null result throws here before any UI is touched.
                Intrinsics.checkNotNull(result);
                Object value = result.a;
                boolean failed = value instanceof G5.g_2;
                UserInfoActivity userInfoActivity = this.activity;
                if (!failed) {
                    UserInfo userInfo = (UserInfo) value;
                    // Success confirms with a toast and closes firstDialog if it is set; a null
                    // dialog is skipped.
                    Toast.makeText(userInfoActivity, R.string.changesubmitsuscess, Toast.LENGTH_LONG).show();
                    Dialog dialog = userInfoActivity.firstDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                Throwable error = G5.h_2.a(value);
                if (error != null) {
                    // The error message goes to the toast with no fallback, unlike the other
                    // kinds, and the dialog's confirm button is enabled again so the user can
                    // resubmit.
                    Toast.makeText(userInfoActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                    Dialog dialog2 = userInfoActivity.firstDialog;
                    if (dialog2 != null) {
                        // findViewById returns null when the dialog's layout has no confirmButton,
                        // so the button is checked before it is enabled.
                        Button button = (Button) dialog2.findViewById(R.id.confirmButton);
                        if (button != null) {
                            button.setEnabled(true);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 1:
                // Same flow as kind 0, but it acts on secondDialog and shows change_failed when
                // the error has no message.
                G5.h_2 result2 = (G5.h_2) obj;
                Intrinsics.checkNotNull(result2);
                Object value2 = result2.a;
                boolean failed2 = value2 instanceof G5.g_2;
                UserInfoActivity userInfoActivity2 = this.activity;
                if (!failed2) {
                    UserInfo userInfo2 = (UserInfo) value2;
                    Toast.makeText(userInfoActivity2, R.string.changesubmitsuscess, Toast.LENGTH_LONG).show();
                    Dialog dialog3 = userInfoActivity2.secondDialog;
                    if (dialog3 != null) {
                        dialog3.dismiss();
                    }
                }
                Throwable error2 = G5.h_2.a(value2);
                if (error2 != null) {
                    String message = error2.getMessage();
                    if (message == null) {
                        message = userInfoActivity2.getString(R.string.change_failed);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    }
                    Toast.makeText(userInfoActivity2, message, Toast.LENGTH_LONG).show();
                    Dialog dialog4 = userInfoActivity2.secondDialog;
                    if (dialog4 != null) {
                        Button button2 = (Button) dialog4.findViewById(R.id.confirmButton);
                        if (button2 != null) {
                            button2.setEnabled(true);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 2:
                G5.h_2 result3 = (G5.h_2) obj;
                Intrinsics.checkNotNull(result3);
                Object value3 = result3.a;
                boolean failed3 = value3 instanceof G5.g_2;
                UserInfoActivity userInfoActivity3 = this.activity;
                if (!failed3) {
                    ((Boolean) value3).getClass();
                    // On success the sign-in screen starts and this activity finishes, so the user
                    // info screen is not left behind it.
                    userInfoActivity3.startActivity(new Intent(userInfoActivity3, (Class<?>) SignInActivity.class));
                    userInfoActivity3.finish();
                }
                Throwable error3 = G5.h_2.a(value3);
                if (error3 != null) {
                    String message2 = error3.getMessage();
                    if (message2 == null) {
                        message2 = userInfoActivity3.getString(R.string.came_failed);
                        Intrinsics.checkNotNullExpressionValue(message2, "getString(...)");
                    }
                    Toast.makeText(userInfoActivity3, message2, Toast.LENGTH_LONG).show();
                }
                return Unit.INSTANCE;
            case 3:
                // Same as kind 2 except for the fallback text, which is canal_failed instead of
                // came_failed.
                G5.h_2 result4 = (G5.h_2) obj;
                Intrinsics.checkNotNull(result4);
                Object value4 = result4.a;
                boolean failed4 = value4 instanceof G5.g_2;
                UserInfoActivity userInfoActivity4 = this.activity;
                if (!failed4) {
                    ((Boolean) value4).getClass();
                    userInfoActivity4.startActivity(new Intent(userInfoActivity4, (Class<?>) SignInActivity.class));
                    userInfoActivity4.finish();
                }
                Throwable error4 = G5.h_2.a(value4);
                if (error4 != null) {
                    String message3 = error4.getMessage();
                    if (message3 == null) {
                        message3 = userInfoActivity4.getString(R.string.canal_failed);
                        Intrinsics.checkNotNullExpressionValue(message3, "getString(...)");
                    }
                    Toast.makeText(userInfoActivity4, message3, Toast.LENGTH_LONG).show();
                }
                return Unit.INSTANCE;
            case 4:
                G5.h_2 result5 = (G5.h_2) obj;
                UserInfoActivity userInfoActivity5 = this.activity;
                PendingEmailCodeRequest pendingEmailCodeRequest = userInfoActivity5.progressHelper;
                // With no pending request the result is ignored, even a null one, because the null
                // check sits inside this branch.
                if (pendingEmailCodeRequest != null) {
                    Intrinsics.checkNotNull(result5);
                    Object value5 = result5.a;
                    if (!(value5 instanceof G5.g_2)) {
                        ErrorResponse errorResponse = (ErrorResponse) value5;
                        // Success runs the request's onSuccess callback with no arguments.
                        pendingEmailCodeRequest.onSuccess.invoke();
                    }
                    Throwable error5 = G5.h_2.a(value5);
                    if (error5 != null) {
                        String message4 = error5.getMessage();
                        // The failure callback receives the raw message, which can be null,
                        // because this kind has no string resource fallback.
                        pendingEmailCodeRequest.onFailure.invoke(message4);
                    }
                    // The pending request is cleared after either outcome, so a later result for
                    // the same request finds nothing and is dropped.
                    userInfoActivity5.progressHelper = null;
                }
                return Unit.INSTANCE;
            case 5:
                G5.h_2 result6 = (G5.h_2) obj;
                Intrinsics.checkNotNull(result6);
                Object value6 = result6.a;
                boolean failed6 = value6 instanceof G5.g_2;
                UserInfoActivity userInfoActivity6 = this.activity;
                if (!failed6) {
                    ErrorResponse errorResponse2 = (ErrorResponse) value6;
                    // Success shows change_success and asks apiViewModel to refresh membership for
                    // this activity; if apiViewModel is unset, this throws.
                    String string = userInfoActivity6.getString(R.string.change_success);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    userInfoActivity6.showToast(string);
                    MembershipViewModel membershipViewModel = userInfoActivity6.apiViewModel;
                    if (membershipViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                        throw null;
                    }
                    membershipViewModel.refreshMembership(userInfoActivity6);
                }
                Throwable error6 = G5.h_2.a(value6);
                if (error6 != null) {
                    String message5 = error6.getMessage();
                    if (message5 == null) {
                        // A failure whose error has no message falls back to change_failed_retry.
                        message5 = userInfoActivity6.getString(R.string.change_failed_retry);
                        Intrinsics.checkNotNullExpressionValue(message5, "getString(...)");
                    }
                    userInfoActivity6.showToast(message5);
                }
                return Unit.INSTANCE;
            default:
                // The default kind receives a nullable message string instead of a result wrapper
                // and falls back to getEmailFailed.
                String str = (String) obj;
                UserInfoActivity userInfoActivity7 = this.activity;
                if (str == null) {
                    str = userInfoActivity7.getString(R.string.getEmailFailed);
                    Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                }
                userInfoActivity7.showToast(str);
                View view = userInfoActivity7.sendCodeButton;
                if (view != null) {
                    // The send-code button is enabled again after the message is shown; if
                    // sendCodeButton is unset, this throws instead.
                    view.setEnabled(true);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("sendCodeButton");
                throw null;
        }
    }
}
