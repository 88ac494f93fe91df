/*
 * Sign-in screen offering four ways in: account and password, email code, Google, and the Google
 * token path. onCreate wires views, view models and observers in one pass; user actions go to
 * ApiViewModel, and its LiveData results come back through observers or onSignInResult. The
 * isRegionRestricted flag, read once at start, decides whether the agreement checkbox must be
 * ticked and whether Google sign-in waits for an availability check. The sign-in, sign-up and
 * Google buttons are disabled while a request runs and re-enabled when a result arrives.
 */
package com.daldevan.master

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.daldevan.master.models.data.UserInfo
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import settings.AppSettings
import app.core.ExecutorHolder
import app.stats.StatsHelper
import app.account.ApiViewModel
import app.account.SettingsViewModel
import app.account.SessionStore
import logging.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * All views and view models are lateinit and assigned in onCreate, so no method here may run
 * before it.
 */
class SignInActivity : BaseActivity() {
    lateinit var googleSignInClient: GoogleSignInClient
    lateinit var signInLauncher: ActivityResultLauncher<Intent>

    lateinit var viewModel: ApiViewModel
    lateinit var userViewModel: SettingsViewModel

    lateinit var signInButton: Button
    lateinit var signUpButton: Button
    lateinit var googleButton: ImageButton

    lateinit var loginForm: LinearLayout
    lateinit var codeLayout: LinearLayout
    lateinit var phoneInput: TextInputEditText
    lateinit var codeInput: TextInputEditText

    /**
     * Holds the last forgot-password dialog shown; each tap replaces the reference.
     */
    var dialog: AlertDialog? = null
    /**
     * Read once in onCreate; it drives the checkbox and spacer visibility, the Google availability
     * check and the agreement gate in signIn.
     */
    var isRegionRestricted: Boolean = false
    var countDownTimer: CountDownTimer? = null

    lateinit var agreeCheckBox: CheckBox
    lateinit var spaceView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signin)

        (application as? K2App)?.initializeSdk()

        // Read before any view set-up below, because several visibility choices depend on it.
        isRegionRestricted = AppSettings.isRestrictedMode(this)
        setTitle(R.string.app_name)

        findViewById<ImageButton>(R.id.back_button)
            .setOnClickListener(SignInClickListener(this, 0))

        // Only the top padding follows the status bar; the insets go on to the children unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.signin_scrollview)) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.setPadding(v.paddingLeft, bars.top, v.paddingRight, v.paddingBottom)
            insets
        }

        // requestIdToken makes the returned account carry the ID token the launcher passes to
        // loginWithGoogle; requestEmail makes account.email available for the log line.
        googleSignInClient = GoogleSignIn
            .getClient(
                this, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .build()
            )

        // Registered in onCreate, before the activity starts, as the Activity Result API requires;
        // the callback uses viewModel, which is assigned below but before any result can arrive.
        signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Logger2.log("StartActivityForResult " + result.resultCode)
            // A cancelled or otherwise non-OK result is only logged; no error reaches the user.
            if (result.resultCode == RESULT_OK) {
                try {
                    // getResult throws ApiException when the Google sign-in failed; the catch
                    // below only logs its status code.
                    val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java)
                    Logger2.log("hello " + account.email)
                    // An account without an ID token is dropped: no login starts.
                    account.idToken?.let { viewModel.loginWithGoogle(this, it) }
                } catch (e: ApiException) {
                    Logger2.error("signInResult:failed code=" + e.statusCode)
                }
            } else {
                Logger2.log("StartActivityForResult " + result.data)
            }
        }

        // Both view models are scoped to this activity, so they outlive configuration changes and
        // keep their LiveData.
        viewModel = ViewModelProvider(this)[ApiViewModel::class.java]
        userViewModel = ViewModelProvider(this)[SettingsViewModel::class.java]

        // The user and membership streams of accountState each get their own AccountObserver, told
        // apart by the second argument.
        userViewModel.accountState.user.observe(this, AccountObserver(this, 0))
        userViewModel.accountState.membership.observe(this, AccountObserver(this, 1))

        val cloudUserNameInput: TextInputEditText = findViewById(R.id.email_input)
        val cloudPasswordInput: TextInputEditText = findViewById(R.id.password_input)

        signInButton = findViewById<Button>(R.id.sign_in_button).apply {
            setOnClickListener { signIn(cloudUserNameInput, cloudPasswordInput) }
        }
        signUpButton = findViewById<Button>(R.id.sign_up_button).apply {
            setOnClickListener(SignInClickListener(this@SignInActivity, 2))
        }
        googleButton = findViewById<ImageButton>(R.id.google_signup_btn).apply {
            setOnClickListener(
                SignInClickListener(
                    this@SignInActivity,
                    3
                )
            )
        }

        // Results of password login arrive here, while Google token login goes straight to
        // onSignInResult on the next line.
        viewModel.loginLiveData.observe(this, SignInObserver(this, 3))
        viewModel.tokenLoginLiveData.observe(this) { onSignInResult(it) }

        // When init data disables Google login the layout is hidden whatever the region; when it
        // is enabled outside restricted mode, the layout keeps its layout-file visibility.
        val googleLogin = SessionStore.getInitData(this).enableGoogleLogin
        if (!googleLogin) {
            findViewById<LinearLayout>(R.id.google_signup_layout).visibility = View.GONE
        } else {
            val googleSignInLayout = findViewById<LinearLayout>(R.id.google_signup_layout)

            if (isRegionRestricted) {
                // Hidden until the check confirms Google sign-in can be offered
                googleSignInLayout.visibility = View.GONE
                // Runs on the main thread so the view can be changed; the check can only reveal
                // the layout, never hide it again.
                GlobalScope.launch(Dispatchers.Main) {
                    if (GMSUtils.isAvailable(this@SignInActivity)) {
                        googleSignInLayout.visibility = View.VISIBLE
                    }
                }
            }
        }

        //Code login
        val tabLayout: TabLayout = findViewById(R.id.tab_layout)
        loginForm = findViewById(R.id.login_form)
        codeLayout = findViewById(R.id.code_layout)
        phoneInput = findViewById(R.id.phone_number)
        codeInput = findViewById(R.id.verification_code_input)

        sendCodeButton = findViewById(R.id.btn_send_code)

        agreeCheckBox = findViewById(R.id.cb_agree_legal)
        spaceView = findViewById(R.id.codelogin_space)
        // The checkbox and the spacer are never shown together: exactly one is visible, chosen by
        // the region flag.
        agreeCheckBox.visibility = if (isRegionRestricted) View.VISIBLE else View.GONE
        spaceView.visibility = if (!isRegionRestricted) View.VISIBLE else View.GONE

        val termsServiceName = getString(R.string.terms_and_services)
        val privacyPolicyName = getString(R.string.privacy_policy)
        val fullText = getString(R.string.read_and_agree_legal, termsServiceName, privacyPolicyName)
        val spannable = SpannableString(fullText)
        val agreeTermsStart = fullText.indexOf(termsServiceName)
        val termsEnd = agreeTermsStart + termsServiceName.length
        // A -1 start means the name is not in the formatted text, so no link is added; termsEnd is
        // then meaningless and unused.
        if (agreeTermsStart != -1) {
            spannable.setSpan(
                LinkSpan(this, 0),
                agreeTermsStart,
                termsEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val agreePrivacyStart = fullText.indexOf(privacyPolicyName)
        val privacyEnd = agreePrivacyStart + privacyPolicyName.length
        if (agreePrivacyStart != -1) {
            spannable.setSpan(
                LinkSpan(this, 1),
                agreePrivacyStart,
                privacyEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        agreeCheckBox.text = spannable
        // Without a link movement method, taps on the spans set above would not reach them.
        agreeCheckBox.movementMethod = LinkMovementMethod.getInstance()
        // Removes the colored highlight otherwise drawn over a pressed link.
        agreeCheckBox.highlightColor = Color.TRANSPARENT

        tabLayout.addOnTabSelectedListener(TabSelectionListener(this, 0))
        val uidLoginButton: TextView = findViewById<TextView>(R.id.uid_login)
            .apply {
                setOnClickListener(SignInClickListener(this@SignInActivity, 4))
            }
        // The current label is wrapped in an underline tag and parsed as HTML, so any markup
        // characters in the label text are read as markup.
        uidLoginButton.text = Html.fromHtml("<u>${uidLoginButton.text}</u>")

        sendCodeButton.setOnClickListener(SignInClickListener(this@SignInActivity, 1))

        val backgroundExecutor = ExecutorHolder.backgroundExecutor

        viewModel.resetPasswordResult.observe(this, SignInObserver(this, 0))
        // Forgot password: the email the reset code goes to.
        findViewById<TextView>(R.id.forgot_password).setOnClickListener {
            val input = android.widget.EditText(this)
            input.setHint(R.string.email)
            // OK sends the typed text, even if empty, to resetPassword; the outcome comes back
            // through resetPasswordResult, observed above.
            dialog = AlertDialog.Builder(this)
                .setTitle(R.string.email)
                .setView(input)
                .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.resetPassword(this, input.text.toString()) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
        // Email-code and social login results share one SignInObserver setting; send-code results
        // use another.
        viewModel.sendCodeResult.observe(this, SignInObserver(this, 2))
        viewModel.emailLoginLiveData.observe(this, SignInObserver(this, 1))
        viewModel.socialLoginLiveData.observe(this, SignInObserver(this, 1))

        // Logged on every onCreate, including recreation after a configuration change.
        StatsHelper.logButtonClick(this, "signIn", "showed", "password")
    }

    /**
     * Handles Google token login results from tokenLoginLiveData.
     */
    fun onSignInResult(signInResult: Result<UserInfo>) {
        // Re-enabled before branching, so a failure leaves the buttons usable for another try.
        setButtonsEnabled(true)

        signInResult.onSuccess { userInfo ->
            Toast.makeText(this, "Hello ${userInfo.user.username}", Toast.LENGTH_LONG)
                .show()
            val vipIntent = Intent(this, VipActivity::class.java)
            startActivity(vipIntent)
            // Finishing removes the sign-in screen from the back stack, so Back from VipActivity
            // does not return here.
            finish()
        }.onFailure { errorMsg ->
            Toast.makeText(this, errorMsg.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The sign-in button. The visible form picks the way: the password form signs in with the
     * account (email, phone or user name) and password, the code form with the email and its code.
     * Where the agreement checkbox is shown it must be ticked first.
     */
    fun signIn(accountInput: TextInputEditText, passwordInput: TextInputEditText) {
        // The checkbox is only visible in restricted mode, so outside it this gate never applies.
        if (isRegionRestricted && !agreeCheckBox.isChecked) {
            Toast.makeText(this, R.string.needAgreePp, Toast.LENGTH_SHORT).show()
            return
        }
        // Disabled until onSignInResult, so a second tap cannot start another request.
        setButtonsEnabled(false)
        // Visibility of the password form decides the path; when it is hidden, the code form is
        // assumed to be in use.
        if (loginForm.visibility == View.VISIBLE) {
            viewModel.loginWithAccount(this, accountInput.text.toString(), passwordInput.text.toString())
        } else {
            // The password-form inputs passed as arguments are ignored on this path.
            viewModel.loginWithEmailCode(this, phoneInput.text.toString(), codeInput.text.toString())
        }
    }

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var sendCodeButton: Button

    /**
     * Only these three buttons are toggled; the send-code button keeps its state.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        signInButton.isEnabled = enabled
        signUpButton.isEnabled = enabled
        googleButton.isEnabled = enabled
    }
}
