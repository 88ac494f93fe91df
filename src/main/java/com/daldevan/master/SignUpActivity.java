/*
 * Builds a sign-up screen that holds a password form and an email-and-code form, with a tab layout
 * and a mode button whose listeners are attached in onCreate. onCreate binds the views it needs
 * into fields. It wires click, tab and window-insets listeners, and it subscribes lifecycle-bound
 * observers to the ApiViewModel's register, social-login and send-code results and to the
 * SettingsViewModel's user state. onSignUpResult turns a result into a greeting and a move to
 * VipActivity, or into an error toast. In restricted mode an agreement checkbox with clickable
 * terms and privacy-policy links replaces a spacer, and onDestroy cancels the shared countdown
 * timer field.
 */
package com.daldevan.master;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import app.account.ApiViewModel;
import app.account.SettingsViewModel;
import app.core.ExecutorHolder;
import settings.AppSettings;
import app.stats.StatsHelper;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.daldevan.master.models.data.UserInfo;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

public final class SignUpActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Read from AppSettings in onCreate; when true the agreement checkbox is shown and the spacer
     * hidden, when false the reverse, so exactly one of the two is visible.
     */
    public boolean agreementRequired;
    public CheckBox agreeCheckBox;
    /**
     * Bound to form_container, while emailSignUpLayout is bound to footer_container; both are set
     * in onCreate before the tab and mode listeners are attached.
     */
    public LinearLayout passwordSignUpLayout;
    public LinearLayout emailSignUpLayout;
    /**
     * Stays null until a timer is assigned to it; onDestroy cancels it only when it is set.
     */
    public CountDownTimer countDownTimer;
    public Button signUpButton;
    public Button modeButton;
    public TextInputEditText usernameInput;
    public TextInputEditText passwordInput;
    public TextInputEditText emailInput;
    public TextInputEditText verificationCodeInput;
    public View spaceView;
    /**
     * Set at the start of onCreate's view-model setup; each later read in onCreate checks it first
     * and throws Kotlin's UninitializedPropertyAccessException if it is null.
     */
    public ApiViewModel viewModel;

    /**
     * Handles one sign-up result: on success it greets the user by name, opens VipActivity and
     * finishes; any error the result carries is then shown as a long toast.
     */
    public final void onSignUpResult(Object result) {
        if (ApiResults.isSuccess(result)) {
            // A successful result holds a UserInfo, so a value of another type fails here with
            // ClassCastException.
            UserInfo userInfo = (UserInfo) ApiResults.value(result);
            Toast.makeText(this, "Hello " + userInfo.getUser().getUsername(), Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, VipActivity.class));
            // finish() only marks the activity to close, so control still falls through to the
            // error check below.
            finish();
        }
        Throwable throwable = ApiResults.error(result);
        if (throwable != null) {
            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signu_p);
        // Decided once per creation, so a settings change shows up only when the activity is
        // created again.
        this.agreementRequired = AppSettings.isRestrictedMode(this);
        setTitle(R.string.sign_up);

        ((ImageButton) findViewById(R.id.button_back)).setOnClickListener(new SignUpClickListener(this, 0));

        View rootView = findViewById(R.id.main_common);
        // Only the top padding follows the status bar; the insets go on to the children unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            v.setPadding(v.getPaddingLeft(), bars.top, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });

        // ViewModelProvider scopes both view models to this activity, so a recreated activity (for
        // example after rotation) gets the same instances, and its new observers receive their
        // current values.
        this.viewModel = new ViewModelProvider(this).get(ApiViewModel.class);
        SettingsViewModel accountVm = new ViewModelProvider(this).get(SettingsViewModel.class);
        // With this activity as lifecycle owner, updates arrive only while it is at least started,
        // and the observer is removed on destroy.
        accountVm.accountState.user.observe(this, new StateObserver(this, 2));

        this.verificationCodeInput = findViewById(R.id.org_code);
        this.emailInput = findViewById(R.id.email);

        View passwordView1 = findViewById(R.id.username);
        Intrinsics.checkNotNullExpressionValue(passwordView1, "findViewById(...)");
        this.usernameInput = (TextInputEditText) passwordView1;
        View passwordView2 = findViewById(R.id.password);
        Intrinsics.checkNotNullExpressionValue(passwordView2, "findViewById(...)");
        this.passwordInput = (TextInputEditText) passwordView2;

        View submitView = findViewById(R.id.button_sign_up);
        // The password form's user name and password; the code form's inputs are read from the
        // activity.
        ((Button) submitView).setOnClickListener(new SignUpSubmitClickListener(this, this.usernameInput, this.passwordInput));
        Intrinsics.checkNotNullExpressionValue(submitView, "apply(...)");
        this.signUpButton = (Button) submitView;

        // Kept only as a local; the selection listener added below receives this activity instead.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        View formView = findViewById(R.id.form_container);
        Intrinsics.checkNotNullExpressionValue(formView, "findViewById(...)");
        this.passwordSignUpLayout = (LinearLayout) formView;

        View footerView = findViewById(R.id.footer_container);
        Intrinsics.checkNotNullExpressionValue(footerView, "findViewById(...)");
        this.emailSignUpLayout = (LinearLayout) footerView;

        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this, 1));

        View modeView = findViewById(R.id.button_mode);
        Intrinsics.checkNotNullExpressionValue(modeView, "findViewById(...)");
        this.modeButton = (Button) modeView;
        this.modeButton.setOnClickListener(new SignUpClickListener(this, 1));

        ApiViewModel membershipViewModel = this.viewModel;
        if (membershipViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The three ApiViewModel observers share one class and receive the activity with a
        // different index each, 0, 1 or 2.
        membershipViewModel.registerLiveData.observe(this, new SignUpObserver(this, 0));

        ApiViewModel membershipViewModel2 = this.viewModel;
        if (membershipViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The code form's sign-up (SignUpSubmitClickListener) answers here.
        membershipViewModel2.socialLoginLiveData.observe(this, new SignUpObserver(this, 1));

        ApiViewModel membershipViewModel3 = this.viewModel;
        if (membershipViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        membershipViewModel3.sendCodeResult.observe(this, new SignUpObserver(this, 2));

        View checkView = findViewById(R.id.agree_check);
        Intrinsics.checkNotNullExpressionValue(checkView, "findViewById(...)");
        this.agreeCheckBox = (CheckBox) checkView;

        View spaceView2 = findViewById(R.id.invisible_space);
        Intrinsics.checkNotNullExpressionValue(spaceView2, "findViewById(...)");
        this.spaceView = spaceView2;

        CheckBox checkBox = this.agreeCheckBox;
        if (checkBox == null) {
            Intrinsics.throwUninitializedPropertyAccessException("agreeCheckBox");
            throw null;
        }
        // When not required, the checkbox is GONE and takes no space, and the spacer set next
        // fills its place.
        checkBox.setVisibility(this.agreementRequired ? View.VISIBLE : View.GONE);

        View spaceView3 = this.spaceView;
        if (spaceView3 != null) {
            spaceView3.setVisibility(!this.agreementRequired ? View.VISIBLE : View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("spaceView");
            throw null;
        }

        // The label comes from the terms_and_pp_support format with both link texts substituted,
        // so those same texts can be found again inside the result.
        String termsText = getString(R.string.terms);
        Intrinsics.checkNotNullExpressionValue(termsText, "getString(...)");
        String policyText = getString(R.string.privacy_policy);
        Intrinsics.checkNotNullExpressionValue(policyText, "getString(...)");
        String privacyText = getString(R.string.terms_and_pp_support, termsText, policyText);
        Intrinsics.checkNotNullExpressionValue(privacyText, "getString(...)");

        // Make the terms and privacy policy parts of the label clickable.
        SpannableString spannableString = new SpannableString(privacyText);

        int termsIndex = privacyText.indexOf(termsText);
        int termsEnd = termsText.length() + termsIndex;
        if (termsIndex != -1) {
            spannableString.setSpan(new ClickableLinkSpan(this, 0), termsIndex, termsEnd, 33);
        }

        int policyIndex = privacyText.indexOf(policyText);
        int policyEnd = policyText.length() + policyIndex;
        if (policyIndex != -1) {
            spannableString.setSpan(new ClickableLinkSpan(this, 1), policyIndex, policyEnd, 33);
        }

        CheckBox checkBox2 = this.agreeCheckBox;
        if (checkBox2 != null) {
            checkBox2.setText(spannableString);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("agreeCheckBox");
            throw null;
        }

        CheckBox checkBox3 = this.agreeCheckBox;
        if (checkBox3 != null) {
            // Without LinkMovementMethod the clickable spans would not receive taps.
            checkBox3.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("agreeCheckBox");
            throw null;
        }

        CheckBox checkBox4 = this.agreeCheckBox;
        if (checkBox4 != null) {
            checkBox4.setHighlightColor(0);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("agreeCheckBox");
            throw null;
        }

        ExecutorService backgroundExecutor = ExecutorHolder.backgroundExecutor;
        // Runs on every onCreate, so a recreated activity records another "showed" event with the
        // fixed value "password".
        StatsHelper.logEventValue(this, "signUp", "showed", "password");
    }

    @Override
    public final void onDestroy() {
        // Cancelling stops any pending ticks or finish callback from running after the activity is
        // gone.
        super.onDestroy();
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
