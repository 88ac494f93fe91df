/*
 * Refreshes the user section of the user info screen each time the user value changes. It stores
 * the user on the activity, shows username, email and phone through WebUtils.toDisplayText, and
 * attaches click listeners to those fields. It then switches between the email and a bind-email
 * prompt, and sets the change-password label according to whether the user has a password. A null
 * user is handled throughout, giving empty texts and the bind-email prompt.
 */
package com.daldevan.master;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.daldevan.master.models.data.User;

import kotlin.jvm.internal.Intrinsics;
import util.WebUtils;

public final class UserInfoObserver implements Observer {
    public final UserInfoActivity activity;
    public final TextView userNameTextView;
    public final TextView phoneTextView;

    public UserInfoObserver(UserInfoActivity userInfoActivity, TextView textView, TextView textView2) {
        this.activity = userInfoActivity;
        this.userNameTextView = textView;
        this.phoneTextView = textView2;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        User user = (User) obj;
        UserInfoActivity userInfoActivity = activity;
        // The activity keeps the latest user, null included.
        userInfoActivity.user = user;
        String username = user != null ? user.getUsername() : null;
        String v4 = "";
        // A null field, or a null result from toDisplayText, becomes an empty string.
        String usernameText = username != null ? WebUtils.toDisplayText(username) : null;
        if (usernameText == null) {
            usernameText = "";
        }

        String email = user != null ? user.getEmail() : null;
        String emailText = email != null ? WebUtils.toDisplayText(email) : null;
        if (emailText == null) {
            emailText = "";
        }

        String phoneNumber = user != null ? user.getPhoneNumber() : null;
        String phoneText = phoneNumber != null ? WebUtils.toDisplayText(phoneNumber) : null;
        if (phoneText == null) {
            phoneText = "";
        }

        userNameTextView.setText(usernameText);
        
        TextView tv = activity.emailTextView;
        if (tv == null) {
            Intrinsics.throwUninitialized("emailTextView");
            throw null;
        }
        tv.setText(emailText);
        
        phoneTextView.setText(phoneText);
        
        // Each listener captures the user from this update; kinds 1, 2 and 3 go to the username,
        // email and phone views.
        userNameTextView.setOnClickListener(new UserInfoClickListener(user, activity, 1));
        
        TextView tv2 = activity.emailTextView;
        if (tv2 == null) {
            Intrinsics.throwUninitialized("emailTextView");
            throw null;
        }
        // When the user has an email, this kind 2 listener is replaced by kind 0 further down.
        tv2.setOnClickListener(new UserInfoClickListener(user, activity, 2));
        
        phoneTextView.setOnClickListener(new UserInfoClickListener(user, activity, 3));

        String email2 = user != null ? user.getEmail() : null;
        if (email2 != null) {
            String displayedEmail = WebUtils.toDisplayText(email2);
            if (displayedEmail != null) {
                v4 = displayedEmail;
            }
        }
        
        TextView tv3 = activity.emailTextView;
        if (tv3 == null) {
            Intrinsics.throwUninitialized("emailTextView");
            throw null;
        }
        tv3.setText(v4);

        String email3 = null;
        if (user != null) {
            email3 = user.getEmail();
        }
        
        // A null or empty email hides the email view and shows the underlined bind prompt instead;
        // e.g. an email of "" takes this branch, just as a null user does.
        if (email3 == null || email3.length() == 0) {
            View view = activity.bindEmailTextView;
            if (view == null) {
                Intrinsics.throwUninitialized("bindEmailTextView");
                throw null;
            }
            view.setVisibility(View.VISIBLE);
            
            TextView tv4 = activity.bindEmailTextView;
            if (tv4 == null) {
                Intrinsics.throwUninitialized("bindEmailTextView");
                throw null;
            }
            String string = activity.getString(2131886207);
            Intrinsics.checkNotNullValue(string, "getString(...)");
            UserInfoActivity.setUnderlinedText(tv4, string);
            
            TextView tv5 = activity.emailTextView;
            if (tv5 == null) {
                Intrinsics.throwUninitialized("emailTextView");
                throw null;
            }
            tv5.setVisibility(View.GONE);
        } else {
            View view2 = activity.bindEmailTextView;
            if (view2 == null) {
                Intrinsics.throwUninitialized("bindEmailTextView");
                throw null;
            }
            view2.setVisibility(View.GONE);
            
            TextView tv6 = activity.emailTextView;
            if (tv6 == null) {
                Intrinsics.throwUninitialized("emailTextView");
                throw null;
            }
            tv6.setVisibility(View.VISIBLE);
            
            TextView tv7 = activity.emailTextView;
            if (tv7 == null) {
                Intrinsics.throwUninitialized("emailTextView");
                throw null;
            }
            // With an email present, the email view ends up with the kind 0 listener, overriding
            // the kind 2 one set above.
            tv7.setOnClickListener(new UserInfoClickListener(user, activity, 0));
        }

        // Without user data the account is treated as having a password
        Boolean hasPassword = user != null ? user.getHasPassword() : null;
        // E.g. getHasPassword() returning false selects the second label, while true or null
        // select the first.
        int i = (hasPassword != null ? hasPassword.booleanValue() : true) ? 2131886269 : 2131886997;
        
        TextView tv8 = activity.changePasswordButton;
        if (tv8 == null) {
            Intrinsics.throwUninitialized("changePasswordButton");
            throw null;
        }
        String string2 = activity.getString(i);
        Intrinsics.checkNotNullValue(string2, "getString(...)");
        UserInfoActivity.setUnderlinedText(tv8, string2);
    }
}
