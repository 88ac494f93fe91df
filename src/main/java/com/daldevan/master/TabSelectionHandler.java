/*
 * Reacts to tab selection in one of three ways, chosen by the mode given at construction. Modes 0
 * and 1 treat the target as the sign-in or sign-up activity. Tab 0 shows the password layout and
 * tab 1 the email layout, hiding the other one and logging an analytics "showed" event first. Any
 * other mode treats the target as a ViewPager and moves it to the tab's position. The caller must
 * pair each mode with the matching target type, or the cast fails.
 */
package com.daldevan.master;

import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsEvents;
import app.core.Analytics;

import java.util.concurrent.ExecutorService;

/**
 * Tab listener: mode 0 switches the sign-in layouts, mode 1 the sign-up layouts,
 * any other mode moves the target ViewPager to the selected tab.
 */
public final class TabSelectionHandler implements x4.d_2 {
    /**
     * 0 means sign-in, 1 means sign-up, anything else means ViewPager paging.
     */
    public final int mode;
    /**
     * Stored as a plain callback and cast to the concrete type only inside the matching case.
     */
    public final KeyEvent.Callback target;

    /**
     * Argument order is target then mode, the reverse of the field order.
     */
    public TabSelectionHandler(KeyEvent.Callback callback, int i7) {
        this.mode = i7;
        this.target = callback;
    }

    @Override
    public final void a(com.google.android.material.tabs.b tab) {
        KeyEvent.Callback callback = this.target;
        switch (this.mode) {
            case 0:
                // A null tab becomes a null index, which matches neither the tab 0 nor the tab 1
                // branch, so nothing is logged or changed.
                Integer tabIndex = tab != null ? Integer.valueOf(tab.d) : null;
                SignInActivity signInActivity = (SignInActivity) callback;
                // Tab 0 goes to the else branch (password); tab 1 goes to the inner branch
                // (email). Any other index falls through to the break with no effect.
                if (tabIndex == null || tabIndex.intValue() != 0) {
                    if (tabIndex != null && tabIndex.intValue() == 1) {
                        ExecutorService executor = Analytics.executor;
                        // The event is logged before the layouts are touched, so it is recorded
                        // even if a layout field turns out to be unset.
                        AnalyticsEvents.log(signInActivity, "signIn", "showed", "email");
                        View view = signInActivity.passwordLoginLayout;
                        // An unset layout ends the call with an exception, leaving the password
                        // layout as it was.
                        if (view == null) {
                            U5.j_2.j("passwordLoginLayout");
                            throw null;
                        }
                        // 8 hides the view without keeping its space and 0 shows it, so exactly
                        // one of the two login layouts ends up visible.
                        view.setVisibility(View.GONE);
                        View view2 = signInActivity.emailLoginLayout;
                        if (view2 == null) {
                            U5.j_2.j("emailLoginLayout");
                            throw null;
                        }
                        view2.setVisibility(View.VISIBLE);
                        break;
                    }
                } else {
                    ExecutorService executor = Analytics.executor;
                    AnalyticsEvents.log(signInActivity, "signIn", "showed", "password");
                    View view3 = signInActivity.passwordLoginLayout;
                    if (view3 == null) {
                        U5.j_2.j("passwordLoginLayout");
                        throw null;
                    }
                    view3.setVisibility(View.VISIBLE);
                    View view4 = signInActivity.emailLoginLayout;
                    if (view4 == null) {
                        U5.j_2.j("emailLoginLayout");
                        throw null;
                    }
                    view4.setVisibility(View.GONE);
                    break;
                }
                break;
            case 1:
                // Mirrors case 0 for the sign-up activity, with the same null and out-of-range
                // handling.
                Integer signUpTabIndex = tab != null ? Integer.valueOf(tab.d) : null;
                SignUpActivity signUpActivity = (SignUpActivity) callback;
                if (signUpTabIndex == null || signUpTabIndex.intValue() != 0) {
                    if (signUpTabIndex != null && signUpTabIndex.intValue() == 1) {
                        ExecutorService executor = Analytics.executor;
                        AnalyticsEvents.log(signUpActivity, "signUp", "showed", "email");
                        View view5 = signUpActivity.passwordSignUpLayout;
                        if (view5 == null) {
                            U5.j_2.j("passwordSignUpLayout");
                            throw null;
                        }
                        view5.setVisibility(View.GONE);
                        View view6 = signUpActivity.emailSignUpLayout;
                        if (view6 == null) {
                            U5.j_2.j("emailSignUpLayout");
                            throw null;
                        }
                        view6.setVisibility(View.VISIBLE);
                        break;
                    }
                } else {
                    ExecutorService executor = Analytics.executor;
                    AnalyticsEvents.log(signUpActivity, "signUp", "showed", "password");
                    View view7 = signUpActivity.passwordSignUpLayout;
                    if (view7 == null) {
                        U5.j_2.j("passwordSignUpLayout");
                        throw null;
                    }
                    view7.setVisibility(View.VISIBLE);
                    View view8 = signUpActivity.emailSignUpLayout;
                    if (view8 == null) {
                        U5.j_2.j("emailSignUpLayout");
                        throw null;
                    }
                    view8.setVisibility(View.GONE);
                    break;
                }
                break;
            default:
                // Unlike modes 0 and 1, this reads the tab's position without a null check, so
                // this mode needs a non-null tab.
                int i7 = tab.d;
                ((ViewPager) callback).setCurrentItem(i7);
                break;
        }
    }
}
