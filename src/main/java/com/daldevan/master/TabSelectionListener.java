/*
 * Tab selection listener in three roles chosen by kind. Kind 0 swaps the sign-in screen between
 * the password login form (tab 0) and the code layout (tab 1); kind 1 swaps the sign-up screen
 * between its password and email layouts the same way; any other kind moves a ViewPager to the
 * selected tab's position. The first two roles log which form was shown through StatsHelper before
 * changing visibility, and ignore a null tab or positions other than 0 and 1.
 */
package com.daldevan.master;

import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.Intrinsics;
import app.stats.StatsHelper;
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener;
import app.core.ExecutorHolder;

import java.util.concurrent.ExecutorService;

public final class TabSelectionListener implements OnTabSelectedListener {
    /**
     * Held as KeyEvent.Callback, which activities and views both implement, and cast by kind; a
     * target of the wrong type throws ClassCastException.
     */
    public final KeyEvent.Callback target;
    public final int kind;


    public TabSelectionListener(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }


    @Override 
    public final void onTabSelected(TabLayout.Tab tab) {
        KeyEvent.Callback callback = this.target;
        switch (this.kind) {
            case 0:
                // A null tab gives a null position, which matches neither 0 nor 1, so nothing
                // changes.
                Integer valueOf = tab != null ? Integer.valueOf(tab.getPosition()) : null;
                SignInActivity signInActivity = (SignInActivity) callback;
                // Position 0 skips this block and shows the password form below; position 1 shows
                // the code layout; any other position returns with no change.
                if (valueOf == null || valueOf.intValue() != 0) {
                    if (valueOf != null && valueOf.intValue() == 1) {
                        ExecutorService executorService = ExecutorHolder.backgroundExecutor;
                        // The event is logged before the view fields are checked, so it is sent
                        // even when a field is unset and the code then throws.
                        StatsHelper.logEventValue(signInActivity, "signIn", "showed", "email");
                        View view = signInActivity.loginForm;
                        // The views are lateinit fields; an unset one throws the Kotlin
                        // uninitialized-property error.
                        if (view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("loginForm");
                            throw null;
                        }
                        // GONE rather than INVISIBLE, so the hidden form takes no layout space.
                        view.setVisibility(View.GONE);
                        View view2 = signInActivity.codeLayout;
                        if (view2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("codeLayout");
                            throw null;
                        }
                        // Exactly one of the two layouts is visible after each switch.
                        view2.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                ExecutorService executorService2 = ExecutorHolder.backgroundExecutor;
                StatsHelper.logEventValue(signInActivity, "signIn", "showed", "password");
                View view3 = signInActivity.loginForm;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loginForm");
                    throw null;
                }
                view3.setVisibility(View.VISIBLE);
                View view4 = signInActivity.codeLayout;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("codeLayout");
                    throw null;
                }
                view4.setVisibility(View.GONE);
                return;
            case 1:
                Integer valueOf2 = tab != null ? Integer.valueOf(tab.getPosition()) : null;
                SignUpActivity signUpActivity = (SignUpActivity) callback;
                // Same position rule as sign-in: 0 shows the password layout, 1 shows the email
                // layout, and anything else changes nothing.
                if (valueOf2 == null || valueOf2.intValue() != 0) {
                    if (valueOf2 != null && valueOf2.intValue() == 1) {
                        ExecutorService executorService3 = ExecutorHolder.backgroundExecutor;
                        // Logged under "signUp" so these events stay apart from the sign-in ones.
                        StatsHelper.logEventValue(signUpActivity, "signUp", "showed", "email");
                        View view5 = signUpActivity.passwordSignUpLayout;
                        if (view5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("passwordSignUpLayout");
                            throw null;
                        }
                        view5.setVisibility(View.GONE);
                        View view6 = signUpActivity.emailSignUpLayout;
                        if (view6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("emailSignUpLayout");
                            throw null;
                        }
                        view6.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                ExecutorService executorService4 = ExecutorHolder.backgroundExecutor;
                StatsHelper.logEventValue(signUpActivity, "signUp", "showed", "password");
                View view7 = signUpActivity.passwordSignUpLayout;
                if (view7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("passwordSignUpLayout");
                    throw null;
                }
                // The password layout is shown before the email layout is hidden; both fields must
                // be set for either change to finish.
                view7.setVisibility(View.VISIBLE);
                View view8 = signUpActivity.emailSignUpLayout;
                if (view8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("emailSignUpLayout");
                    throw null;
                }
                view8.setVisibility(View.GONE);
                return;
            default:
                ((ViewPager) callback).setCurrentItem(tab.getPosition());
                return;
        }
    }

    // Only a newly selected tab switches the forms.
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reselecting the current tab changes nothing.
     */
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
