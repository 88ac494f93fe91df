/*
 * Serves as one click listener for four unrelated actions, chosen by action: 0 sends a failure
 * report for the hybrid mode test, 1 checks and submits a username and password, 2 opens a
 * full-screen position picker overlay, and any other value adds a tap profile. The five Object
 * fields hold different things for each action, set by the constructor that chose it, and each
 * branch casts them back. Passing objects of the wrong types for an action makes those casts throw
 * ClassCastException on click.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.key.Tap;
import com.daldevan.base.mapping.key.TapMode;
import com.daldevan.base.mapping.key.TapProfile;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import app.overlay2.FloatManager;
import app.overlay2.OverlayHelper;
import app.overlay2.PositionInvokeListener;
import app.core.SettingsLauncherState;
import app.core.SupportUtils;
import app.service.SyncManager;
import app.util.Hashing;
import app.account.MembershipViewModel;
import app.account.UserInfoLoadJob;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object extra;
    public final Object host;
    public final Object payload;
    public final Object primaryView;
    public final Object secondaryView;

    @Override
    public final void onClick(View view) {
        TapMode tapMode;
        int i = this.action;
        Object secondaryView = this.secondaryView;
        Object extra = this.extra;
        Object payload = this.payload;
        Object host = this.host;
        Object primaryView = this.primaryView;
        switch (i) {
            case 0:
                int stepIndex = HybridModeTestActivity.initialStepIndex;
                HybridModeTestActivity hybridModeTestActivity = (HybridModeTestActivity) host;
                U5.j_2.e(hybridModeTestActivity, "this$0");
                File zipFile = (File) payload;
                U5.j_2.e(zipFile, "$zipFile");
                Dialog progressDialog = (Dialog) extra;
                String noteText = a6.g_2.V(((EditText) primaryView).getText().toString()).toString();
                Button negativeButton = (Button) secondaryView;
                // The button is disabled before submitting so that a second tap cannot send the
                // report twice; it is later handed to MappingActionCallback together with the
                // dialog.
                negativeButton.setEnabled(false);
                negativeButton.setText(hybridModeTestActivity.getString(2131887259));
                // Every character other than ASCII letters and digits becomes an underscore. So
                // "Pixel 7" gives "Pixel_7", and deviceInfo reads "Pixel_7_34_0.4.129_1080_2400"
                // for SDK 34 on a 1080 by 2400 screen.
                String modelName = Pattern.compile("[^A-Za-z0-9]").matcher(Build.MODEL).replaceAll("_");
                String deviceInfo = modelName + "_" + Build.VERSION.SDK_INT + "_0.4.129_" + hybridModeTestActivity.screenWidth + "_" + hybridModeTestActivity.screenHeight;
                MembershipViewModel membershipViewModel = hybridModeTestActivity.apiViewModel;
                if (membershipViewModel == null) {
                    U5.j_2.j("apiViewModel");
                    throw null;
                }
                // An empty note is replaced by one built with Hashing.concat from the fixed prefix
                // and deviceInfo, so the report is never sent with an empty note.
                if (noteText.length() == 0) {
                    noteText = Hashing.concat("HybridModeTestFail_", deviceInfo);
                }
                membershipViewModel.submitReport(hybridModeTestActivity, "HybridModeTestFail", deviceInfo, noteText, zipFile);
                MembershipViewModel membershipViewModel2 = hybridModeTestActivity.apiViewModel;
                if (membershipViewModel2 != null) {
                    // Registered only after submitReport has been called; the
                    // LambdaObserverAdapter wraps a MappingActionCallback that holds the activity,
                    // the dialog and the disabled button.
                    membershipViewModel2.reportResult.e(hybridModeTestActivity, new LambdaObserverAdapter(new MappingActionCallback(hybridModeTestActivity, progressDialog, negativeButton, 0), 3));
                    return;
                } else {
                    U5.j_2.j("apiViewModel");
                    throw null;
                }
            case 1:
                int userInfoIndex = UserInfoActivity.defaultValue;
                UserInfoActivity userInfoActivity = (UserInfoActivity) extra;
                String usernameText = String.valueOf(((TextInputEditText) primaryView).getText());
                String passwordText = String.valueOf(((TextInputEditText) host).getText());
                String confirmText = String.valueOf(((TextInputEditText) payload).getText());
                // All three fields must be non-empty before the password comparison; otherwise
                // only a toast is shown and nothing is sent.
                if (usernameText.length() <= 0 || passwordText.length() <= 0 || confirmText.length() <= 0) {
                    Toast.makeText(userInfoActivity, 2131886445, Toast.LENGTH_LONG).show();
                } else if (passwordText.equals(confirmText)) {
                    ((Button) secondaryView).setEnabled(false);
                    // Reached only after the submit button has been disabled, so repeat taps
                    // cannot launch another UserInfoLoadJob. The job gets the username and
                    // password; the confirmation served only the equality check.
                    MembershipViewModel membershipViewModel3 = userInfoActivity.apiViewModel;
                    if (membershipViewModel3 != null) {
                        b6.v_2.k(androidx.lifecycle.S.f(membershipViewModel3), null, new UserInfoLoadJob(null, userInfoActivity, usernameText, passwordText, membershipViewModel3), 3);
                    } else {
                        U5.j_2.j("apiViewModel");
                        throw null;
                    }
                } else {
                    Toast.makeText(userInfoActivity, 2131886862, Toast.LENGTH_LONG).show();
                }
                return;
            case 2:
                View targetView = (View) primaryView;
                U5.j_2.e(targetView, "$view");
                G5.a_2 callbackHolder = (G5.a_2) secondaryView;
                TextView textView = (TextView) host;
                U5.k_2 positionCallback = (U5.k_2) payload;
                PositionData defaultValue = (PositionData) extra;
                U5.j_2.e(defaultValue, "$defaultValue");
                Object companionRef = FloatManager.Companion;
                FloatManager floatManager = SyncManager.getFloatManager();
                // The three existing floats are hidden first, so the full-screen picker is the
                // only one of these overlays visible while a position is chosen.
                OverlayHelper.hideFloat(floatManager.overlayFloatTag);
                OverlayHelper.hideFloat(floatManager.editorFloatTag);
                OverlayHelper.hideFloat(floatManager.menuFloatTag);
                EasyFloat.Companion companion = EasyFloat.Companion;
                Context context = targetView.getContext();
                U5.j_2.d(context, "getContext(...)");
                // The picker covers the whole screen from 0,0, cannot be dragged, accepts text
                // input and carries the tag K2LocationPicker. PositionInvokeListener gets the
                // view, holder, text view, callback and default position to work with.
                companion.with(context).setLayout(2131492963, new PositionInvokeListener(targetView, callbackHolder, textView, (T5.l) positionCallback, defaultValue)).setDragEnable(false).setLocation(0, 0).setMatchParent(true, true).setAnimator(null).hasEditText(true).setImmersionStatusBar(true).setShowPattern(ShowPattern.BACKGROUND).setTag("K2LocationPicker").show();
                return;
            default:
                Tap tap = (Tap) primaryView;
                View anchorView = (View) secondaryView;
                U5.o selectedIndex = (U5.o) payload;
                G5.a_2 refreshHolder = (G5.a_2) extra;
                // At most four profiles are allowed: at 4 or more, a snackbar shows the limit with
                // 4 as its format argument, and nothing is added.
                if (tap.profiles.size() >= 4) {
                    ExecutorService executorService = SettingsLauncherState.executor;
                    Object[] params = {4};
                    String string = ((Context) host).getString(2131887068, params);
                    U5.j_2.d(string, "getString(...)");
                    SupportUtils.showSnackbar(string, anchorView);
                    return;
                }
                List<TapProfile> list = tap.profiles;
                // The new profile copies the last one. Profiles must be non-empty here, since
                // get(size - 1) on an empty list throws.
                TapProfile last = list.get(list.size() - 1);
                TapMode mode = last.mode;
                TapMode intervalMode = TapMode.Interval;
                // Modes alternate: after Interval comes Sync, and after any other mode comes
                // Interval.
                if (mode == intervalMode) {
                    tapMode = TapMode.Sync;
                } else {
                    tapMode = intervalMode;
                }
                TapProfile tapProfile = new TapProfile(tapMode);
                tapProfile.interval = last.interval;
                tapProfile.duration = last.duration;
                tapProfile.syncReleaseWhileLongPress = last.syncReleaseWhileLongPress;
                tap.profiles.add(tapProfile);
                // The new profile becomes the selected one: with 2 profiles before, the size is
                // now 3 and the index becomes 2.
                selectedIndex.a = tap.profiles.size() - 1;
                Object refreshLayout = refreshHolder.b;
                // The refresh callback must be set before any click; otherwise this branch throws
                // instead of redrawing.
                if (refreshLayout != null) {
                    ((T5.a_2) refreshLayout).invoke();
                    return;
                } else {
                    U5.j_2.j("refreshLayout");
                    throw null;
                }
        }
    }

    /**
     * Fixes action 1 and places the three text fields, the submit button and the activity where
     * the action 1 branch reads them.
     */
    public MultiActionClickListener(TextInputEditText usernameEdit, TextInputEditText passwordEdit, TextInputEditText confirmEdit, Button submitButton, UserInfoActivity userInfoActivity) {
        this.action = 1;
        this.primaryView = usernameEdit;
        this.host = passwordEdit;
        this.payload = confirmEdit;
        this.secondaryView = submitButton;
        this.extra = userInfoActivity;
    }

    /**
     * General form, used for action 0 and the tap-profile branch. The caller must pass objects
     * whose types match the casts in the chosen branch.
     */
    public MultiActionClickListener(Object primaryView, View secondaryView, Context host, Serializable payload, Object extra, int action) {
        this.action = action;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.host = host;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Fixes action 2 with the view, holder, text view, callback and default position that the
     * picker branch expects.
     */
    public MultiActionClickListener(View view, G5.a_2 callbackHolder, TextView textView, T5.l positionCallback, PositionData positionData) {
        this.action = 2;
        this.primaryView = view;
        this.secondaryView = callbackHolder;
        this.host = textView;
        this.payload = (U5.k_2) positionCallback;
        this.extra = positionData;
    }
}
