/*
 * Shows the signed-in account's profile and membership details and lets the user copy fields, bind
 * an email, resend verification, change the password, delete the account or sign out. All wiring
 * happens in onCreate. LiveData from the settings view model's user repository fills the views,
 * while result streams from the API view model drive toasts and navigation. A null token, a
 * successful sign-out or a successful deletion each open SignInActivity and finish this screen.
 * Sign-out and deletion also sign out of the Google client through registerTaskCallback.
 */
package com.daldevan.master

import ads.manager.AdManager
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.daldevan.master.models.data.Membership
import com.daldevan.master.models.data.User
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import com.daldevan.master.BaseActivity
import helpers.AnalyticsLogger
import utils.AppUtils
import utils.StringUtils
import app.account.ApiViewModel
import app.account.SettingsViewModel

class UserInfoActivity : BaseActivity() {
    lateinit var viewModel: SettingsViewModel
    lateinit var bindEmailTextView: TextView
    lateinit var emailTextView: TextView

    lateinit var apiViewModel: ApiViewModel
    lateinit var googleSignInClient: GoogleSignInClient

    var dialog: AlertDialog? = null
    /**
     * Holds the most recent bind-email dialog, replaced on each tap of the bind link.
     */
    var confirmDialog: AlertDialog? = null

    var emailContainer: View? = null
    var signOutContainer: View? = null
    var statusTextView: TextView? = null
    var infoTextView: TextView? = null
    var actionButton: Button? = null
    var inputField: EditText? = null

    var countDownTimer: CountDownTimer? = null
    var lastTimestamp: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        (applicationContext as K2App).checkAndClearDataIfNeeded()
        setTitle(R.string.user_info)

        // ViewModelProvider(this) scopes both view models to this activity, so they and their
        // LiveData survive configuration changes.
        viewModel = ViewModelProvider(this)[SettingsViewModel::class.java]
        apiViewModel = ViewModelProvider(this)[ApiViewModel::class.java]

        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .build()
        // In this class the Google client is only used to sign out, in registerTaskCallback.
        googleSignInClient = GoogleSignIn.getClient(this, signInOptions)

        // Whenever the observed token is null, the screen hands over to SignInActivity and
        // finishes, so no profile stays on screen without a session.
        viewModel.userRepository.token.observe(this) { token: String? ->
            if (token == null) {
                val intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()
            }
        }

        val usernameTextView = findViewById<TextView>(R.id.usernameTextView)
        val phoneNumberTextView = findViewById<TextView>(R.id.phoneNumberTextView)
        val vipStatusTextView = findViewById<TextView>(R.id.vipStatusTextView)
        val vipExpireDateTextView = findViewById<TextView>(R.id.vipExpireDateTextView)
        val vipLevelTextView = findViewById<TextView>(R.id.vipLevelTextView)
        val maxLoginNumTextView = findViewById<TextView>(R.id.maxLoginNumTextView)

        val changePasswordButton = findViewById<TextView>(R.id.changePasswordButton)
        val deleteAccountButton = findViewById<TextView>(R.id.deleteAccountButton)
        val signOutButton = findViewById<Button>(R.id.signOutButton)

        bindEmailTextView = findViewById(R.id.bindEmailTextView)
        emailTextView = findViewById<TextView>(R.id.emailTextView)

        // Wrapping each label's existing text in u tags renders these views underlined, like
        // links.
        changePasswordButton.text = Html.fromHtml("<u>${changePasswordButton.text}</u>")
        bindEmailTextView.text = Html.fromHtml("<u>${bindEmailTextView.text}</u>")
        deleteAccountButton.text = Html.fromHtml("<u>${deleteAccountButton.text}</u>")

        // The deletion entry is hidden entirely when AppUtils reports it unsupported for this
        // context.
        deleteAccountButton.visibility = if (AppUtils.isAccountDeletionSupported(this)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Only failures surface here: a failed Result's message is toasted, success stays silent,
        // and showToast drops empty messages.
        val handleGeneralPartialResult: (Result<Boolean>) -> Unit = { result ->
            result.exceptionOrNull()?.message?.let { showToast(it) }
        }
        apiViewModel.generalResult.observe(this) { result ->
            handleGeneralPartialResult(result)
        }

        val handleResendEmailResult: (Result<Boolean>) -> Unit = { result ->
            result.exceptionOrNull()?.message?.let { showToast(it) }
        }
        apiViewModel.resendEmailResult.observe(this) { result ->
            handleResendEmailResult(result)
        }

        // Each tap builds a new EditText and dialog. OK passes the raw text to bindEmail with no
        // local checks, and Cancel just closes the dialog.
        bindEmailTextView.setOnClickListener {
            val input = EditText(this)
            inputField = input
            confirmDialog = AlertDialog.Builder(this)
                .setTitle(R.string.bind_email)
                .setView(input)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    apiViewModel.bindEmail(this, input.text.toString())
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }

        // A null user or null field shows as an empty string. The views show sanitized text, but
        // the copy listeners below read the raw user fields.
        viewModel.userRepository.user.observe(this) { user: User? ->
            val fullUserName = user?.username?.let { StringUtils.sanitize(it) } ?: ""
            val fullEmail = user?.email?.let { StringUtils.sanitize(it) } ?: ""
            val fullPhoneNumber = user?.phoneNumber?.let { StringUtils.sanitize(it) } ?: ""

            usernameTextView.text = fullUserName
            emailTextView.text = fullEmail
            phoneNumberTextView.text = fullPhoneNumber

            // The listeners are set again on every emission, so each copy captures the latest
            // user. A null or empty value copies nothing and shows no toast.
            usernameTextView.setOnClickListener {
                val username = user?.username
                if (!username.isNullOrEmpty()) {
                    // The as? cast yields null rather than throwing, and the clip is then not set.
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    val clip = ClipData.newPlainText(getString(R.string.username), username)
                    clipboard?.setPrimaryClip(clip)

                    val successMessage = getString(R.string.copy_success, getString(R.string.username))
                    showToast(successMessage)
                }
            }

            emailTextView.setOnClickListener {
                val email = user?.email
                if (!email.isNullOrEmpty()) {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    val clip = ClipData.newPlainText(getString(R.string.email), email)
                    clipboard?.setPrimaryClip(clip)

                    val successMessage = getString(R.string.copy_success, getString(R.string.email))
                    showToast(successMessage)
                }
            }

            phoneNumberTextView.setOnClickListener {
                val phoneNumber = user?.phoneNumber
                if (!phoneNumber.isNullOrEmpty()) {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    val clip = ClipData.newPlainText(getString(R.string.phone_number), phoneNumber)
                    clipboard?.setPrimaryClip(clip)

                    val successMessage = getString(R.string.copy_success, getString(R.string.phone_number))
                    showToast(successMessage)
                }
            }

            val modifiedEmail = user?.email?.let { StringUtils.sanitize(it) } ?: ""
            emailTextView.text = modifiedEmail
            // Without an email, the bind link takes the email view's place. Otherwise the email
            // view's copy listener from above is replaced. A tap then resends verification only
            // when isActive is false, and does nothing when isActive is true or null.
            if (user?.email.isNullOrEmpty()) {
                bindEmailTextView.visibility = View.VISIBLE
                emailTextView.visibility = View.GONE
            } else {
                bindEmailTextView.visibility = View.GONE
                emailTextView.visibility = View.VISIBLE
                emailTextView.setOnClickListener {
                    if (user?.isActive == false) {
                        apiViewModel.resendVerificationEmail(this)
                    }
                }
            }
        }

        // Ads stay on when there is no membership or it is not VIP.
        viewModel.userRepository.membership.observe(this) { membership: Membership? ->
            AdManager.enableAds(membership == null || !membership.isVip)

            vipStatusTextView.text = getString(if (membership?.isVip == true) R.string.yes else R.string.no)
            // vipExpireDate is in seconds. For example, 1700000000 becomes 1700000000000 ms and is
            // formatted with the date_format pattern in the default locale. A missing membership
            // or date shows "N/A".
            val vipExpireDateText = membership?.vipExpireDate?.let {
                // Convert seconds to milliseconds
                val expireDate = it * 1000
                // Anything more than 80 years ahead counts as a lifetime membership
                if (expireDate > System.currentTimeMillis() + 80L * 365 * 24 * 60 * 60 * 1000) {
                    getString(R.string.lifetime)
                } else {
                    SimpleDateFormat(getString(R.string.date_format), Locale.getDefault()).format(Date(expireDate))
                }
            } ?: "N/A"
            vipExpireDateTextView.text = vipExpireDateText
            // A missing level shows blank, and a missing max login count shows "1".
            vipLevelTextView.text = membership?.vipLevel?.toString() ?: ""
            maxLoginNumTextView.text = membership?.maxLoginNum?.toString() ?: "1"
        }

        changePasswordButton.setOnClickListener {
            ChangePasswordActivity.start(this)
        }

        // Deletion runs only after the user confirms. The request is launched in the view model's
        // scope, so it is not tied to this activity. Google sign-out starts right away without
        // waiting for the deletion result.
        deleteAccountButton.setOnClickListener { _ ->
            val refreshAction = {
                apiViewModel.viewModelScope.launch {
                    apiViewModel.deleteAccount(this@UserInfoActivity)
                }
                registerTaskCallback()
            }
            AlertDialog.Builder(this)
                .setMessage(R.string.delete_account_confirm)
                .setPositiveButton(android.R.string.ok) { _, _ -> refreshAction() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }

        // This stream only toasts failures of the request. Navigation on success comes from
        // deleteAccountResult below.
        val handleDeleteAccountResult: (Result<Boolean>) -> Unit = { result ->
            result.exceptionOrNull()?.message?.let { showToast(it) }
        }
        apiViewModel.deleteAccountRequestResult.observe(this) { result ->
            handleDeleteAccountResult(result)
        }

        // On success the user is sent to SignInActivity. On failure a long toast shows the
        // exception message, or sign_out_failure when the message is null.
        apiViewModel.signOutResult.observe(this) { result ->
            if (result.isSuccess) {
                val intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()
            }
            result.exceptionOrNull()?.let { e ->
                val errorMessage = e.message ?: getString(R.string.sign_out_failure)
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            }
        }

        // This mirrors the sign-out handling, with delete_account_failure as the fallback message.
        apiViewModel.deleteAccountResult.observe(this) { result ->
            if (result.isSuccess) {
                val intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()
            }
            result.exceptionOrNull()?.let { e ->
                val errorMessage = e.message ?: getString(R.string.delete_account_failure)
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            }
        }

        // The app sign-out request and the Google sign-out are fired together, and neither waits
        // for the other.
        signOutButton.setOnClickListener {
            apiViewModel.signOut(this)
            registerTaskCallback()
        }

        // User info is requested only after every observer above is attached, so the results reach
        // them.
        apiViewModel.loadUserInfo(this)

        AnalyticsLogger.logEvent(this, "userinfo", "showed", "Y")
    }

    // Signs out of the Google account as well
    fun registerTaskCallback() {
        // The completion listener is empty, so the Google sign-out outcome is ignored. Binding it
        // to this activity removes the listener when the activity stops.
        googleSignInClient.signOut().addOnCompleteListener(this) { }
    }

    fun showToast(message: String) {
        // Empty messages, such as blank exception messages, produce no toast.
        if (message.isEmpty()) return
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops any pending timer so it cannot tick after the activity is gone. The null-safe
        // call does nothing when no timer was set.
        countDownTimer?.cancel()
    }

    companion object {
        const val defaultFlag = 0
    }
}
