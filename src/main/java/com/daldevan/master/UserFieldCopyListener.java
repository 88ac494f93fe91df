/*
 * Shows one field of a User as a toast on the UserInfoActivity, with the field chosen by mode: 0
 * and 2 show the email, 1 the username, and any other value the phone number. A null user or a
 * null field shows nothing.
 */
package com.daldevan.master;

import android.view.View;

import com.daldevan.master.models.data.User;

import kotlin.jvm.internal.Intrinsics;

public final class UserFieldCopyListener implements View.OnClickListener {
    public final int mode;

    /**
     * May be null; each branch checks it before reading a field.
     */
    public final User user;

    public final UserInfoActivity activity;

    public UserFieldCopyListener(User user, UserInfoActivity activity, int mode) {
        this.mode = mode;
        this.user = user;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        User user = this.user;
        UserInfoActivity userInfoActivity = this.activity;
        switch (this.mode) {
            case 0: {
                int i10 = UserInfoActivity.defaultFlag;
                Intrinsics.checkNotNullParameter(userInfoActivity, "this$0");
                // Only null is filtered out, so an empty email still produces an empty toast.
                if (user != null) {
                    String email = user.getEmail();
                    if (email != null) {
                        userInfoActivity.showToast(email);
                    }
                }
                return;
            }
            case 1:
                Intrinsics.checkNotNullParameter(userInfoActivity, "this$0");
                if (user != null) {
                    String username = user.getUsername();
                    if (username != null) {
                        userInfoActivity.showToast(username);
                    }
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(userInfoActivity, "this$0");
                if (user != null) {
                    String email = user.getEmail();
                    if (email != null) {
                        userInfoActivity.showToast(email);
                    }
                }
                return;
            // Covers mode 3 and any unexpected value, showing the phone number.
            default:
                Intrinsics.checkNotNullParameter(userInfoActivity, "this$0");
                if (user != null) {
                    String phoneNumber = user.getPhoneNumber();
                    if (phoneNumber != null) {
                        userInfoActivity.showToast(phoneNumber);
                    }
                }
                return;
        }
    }
}
