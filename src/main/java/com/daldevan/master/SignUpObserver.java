package com.daldevan.master;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.daldevan.master.models.data.ErrorResponse;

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
        G5.h_2 result = (G5.h_2) obj;
        switch (kind) {
            case 0: {
                int signUpFlag = SignUpActivity.defaultValue;
                U5.j_2.e(signUpActivity, "this$0");
                View view = signUpActivity.signUpButton;
                if (view == null) {
                    U5.j_2.j("signUpButton");
                    throw null;
                }
                view.setEnabled(true);
                U5.j_2.b(result);
                signUpActivity.handleSignUpResult(result.a);
                return;
            }
            case 1: {
                int signUpFlag = SignUpActivity.defaultValue;
                U5.j_2.e(signUpActivity, "this$0");
                View view = signUpActivity.signUpButton;
                if (view == null) {
                    U5.j_2.j("signUpButton");
                    throw null;
                }
                view.setEnabled(true);
                U5.j_2.b(result);
                signUpActivity.handleSignUpResult(result.a);
                return;
            }
            default: {
                int signUpFlag = SignUpActivity.defaultValue;
                U5.j_2.b(result);
                Object value = result.a;
                if (!(value instanceof G5.g_2)) {
                    ErrorResponse errorResponse = (ErrorResponse) value;
                    Toast.makeText(signUpActivity, 2131886401, 0).show();
                }
                Throwable error = G5.h_2.a(value);
                if (error != null) {
                    String message = error.getMessage();
                    if (message == null) {
                        message = signUpActivity.getString(2131886432);
                        U5.j_2.d(message, "getString(...)");
                    }
                    Toast.makeText(signUpActivity, message, 0).show();
                    return;
                }
                return;
            }
        }
    }
}
