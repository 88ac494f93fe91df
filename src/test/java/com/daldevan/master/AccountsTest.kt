package com.daldevan.master

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.account.ApiRepository
import app.account.SessionStore
import app.core.PeriodicRefresher
import app.overlay2.closeScreens
import app.overlay2.openScreen
import backend.BackendStandIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Base64

/** Sign in, sign up and user info against the backend stand-in, through the screens. */
@RunWith(RobolectricTestRunner::class)
class AccountsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendStandIn

    @Before
    fun startBackend() {
        // A sign-in starts the membership refresher, which outlives the test: a pass of an earlier
        // test's loop, answered 401 by this backend, would clear this test's session.
        PeriodicRefresher.cancelRefresh()
        server = BackendStandIn.start(0)
        context.getSharedPreferences(ApiRepository.PREFS, Context.MODE_PRIVATE).edit()
            .putString(ApiRepository.KEY_BASE_URL, server.baseUrl()).commit()
        SessionStore.clearSession(context)
        server.state.addAccount("alice", "alice@example.com", "secret1")
    }

    @After
    fun stopBackend() {
        closeScreens()
        PeriodicRefresher.cancelRefresh()
        BackendStandIn.stop()
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T = openScreen(type, intent).get()

    /** Runs the main looper until [value] gives non-null (the calls answer on other threads). */
    private fun <T> await(ms: Long = 10_000, value: () -> T?): T? {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun awaitStarted(name: String) =
        await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == name } }

    /** The session is stored after the screen hears of the sign-in. */
    private fun awaitUser(name: String) = await { SessionStore.getUser(context)?.takeIf { it.username == name } }

    private fun awaitToast(text: String) = await { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun signInScreen() = open(SignInActivity::class.java)

    private fun signIn(email: String, password: String): SignInActivity = signInScreen().apply {
        type(R.id.email_input, email)
        type(R.id.password_input, password)
        signInButton.performClick()
    }

    @Test
    fun passwordSignInStoresTheSessionAndOpensTheVipScreen() {
        val screen = signIn("alice@example.com", "secret1")
        assertNotNull(awaitStarted(VipActivity::class.java.name))
        assertTrue(screen.isFinishing)
        assertTrue(server.state.tokens.containsKey(await { SessionStore.getToken(context as K2App) }))
        assertEquals("alice", SessionStore.getUser(context)?.username)
    }

    @Test
    fun wrongPasswordOrUnknownAccountShowsTheBackendMessage() {
        val screen = signIn("alice@example.com", "wrong")
        assertNotNull(awaitToast("Unable to log in with provided credentials."))
        assertTrue("the form is usable again", screen.signInButton.isEnabled)
        assertTrue(server.state.tokens.isEmpty())

        // A user name (not an email) goes to the plain login.
        ShadowToast.reset()
        signIn("bob", "secret1")
        assertNotNull(awaitToast("Unable to log in with provided credentials."))
        signIn("alice", "secret1")
        assertNotNull(await { server.state.tokens.takeIf { it.isNotEmpty() } })
    }

    private fun codeForm(email: String): SignInActivity = signInScreen().apply {
        findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        type(R.id.phone_number, email)
        sendCodeButton.performClick()
    }

    @Test
    fun emailCodeSignInWithItsCountdown() {
        val screen = codeForm("alice@example.com")
        val code = await { server.state.emailCodes["alice@example.com"] }!!
        assertEquals("login", code.purpose)
        assertNotNull(awaitToast(context.getString(R.string.send_code_success)))
        assertFalse(screen.sendCodeButton.isEnabled)
        assertTrue(screen.sendCodeButton.text.toString().startsWith(context.getString(R.string.count_down_code, 0L).dropLast(3)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue("a new code can be asked for after a minute", screen.sendCodeButton.isEnabled)

        screen.type(R.id.verification_code_input, code.code)
        screen.signInButton.performClick()
        assertNotNull(awaitStarted(VipActivity::class.java.name))
        assertNotNull(awaitUser("alice"))
    }

    @Test
    fun codeRulesInvalidEmailWrongAndExpiredCodes() {
        codeForm("not-an-email")
        assertEquals(context.getString(R.string.invalidEmailAddress), ShadowToast.getTextOfLatestToast())
        assertTrue(server.state.emailCodes.isEmpty())

        val screen = codeForm("alice@example.com")
        val code = await { server.state.emailCodes["alice@example.com"] }!!
        screen.type(R.id.verification_code_input, if (code.code == "000000") "000001" else "000000")
        screen.signInButton.performClick()
        assertNotNull(awaitToast("The verification code is wrong."))

        code.expiresAt = System.currentTimeMillis() - 1
        screen.type(R.id.verification_code_input, code.code)
        screen.signInButton.performClick()
        assertNotNull(awaitToast("The verification code has expired."))
        assertTrue(server.state.tokens.isEmpty())
    }

    private fun resetPassword(screen: SignInActivity, email: String) {
        screen.findViewById<TextView>(R.id.forgot_password).performClick()
        (screen.dialog!!.findViewById<android.widget.FrameLayout>(android.R.id.custom).getChildAt(0) as EditText).setText(email)
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
    }

    @Test
    fun resetPasswordMailsACodeThatSignsInForANewPassword() {
        val screen = signInScreen()
        resetPassword(screen, "nobody@example.com")
        assertNotNull(awaitToast("No account uses this email."))

        resetPassword(screen, "alice@example.com")
        assertNotNull(awaitToast(context.getString(R.string.reset_password_done)))
        val code = server.state.emailCodes["alice@example.com"]!!
        assertEquals("reset_password", code.purpose)

        screen.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        screen.type(R.id.phone_number, "alice@example.com")
        screen.type(R.id.verification_code_input, code.code)
        screen.signInButton.performClick()
        val user = await { SessionStore.getUser(context)?.takeIf { it.username == "alice" && it.hasPassword == false } }
        assertNotNull("the old password is gone; user info offers to set one", user)

        // The password screen then asks only for the new one.
        val change = open(ChangePasswordActivity::class.java)
        assertEquals(android.view.View.GONE, change.findViewById<android.view.View>(R.id.old_password_layout).visibility)
        change.type(R.id.new_password_edit, "fresh1")
        change.type(R.id.confirm_password_edit, "fresh1")
        change.findViewById<Button>(R.id.confirmButton).performClick()
        assertNotNull(awaitToast(context.getString(R.string.password_changed)))
        SessionStore.clearSession(context)
        signIn("alice", "fresh1")
        assertNotNull(awaitUser("alice"))
    }

    @Test
    fun googleSignInSendsTheIdTokenToTheBackend() {
        val screen = signInScreen()
        screen.findViewById<ImageButton>(R.id.google_signup_btn).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        assertNotNull("the Google sign-in screen is asked for", request)

        // What Google's sign-in screen hands back: the account with its ID token (a JWT).
        val claims = Base64.getUrlEncoder().withoutPadding()
            .encodeToString("""{"sub":"g-42","email":"gina@example.com"}""".toByteArray())
        val account = GoogleSignInAccount.zab("""{"id":"g-42","tokenId":"h.$claims.s","email":"gina@example.com",
            "expirationTime":${System.currentTimeMillis() / 1000 + 3600},"obfuscatedIdentifier":"g-42","grantedScopes":[]}""")
        val data = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, data)

        assertNotNull(awaitStarted(VipActivity::class.java.name))
        val user = await { SessionStore.getUser(context)?.takeIf { it.email == "gina@example.com" } }
        assertEquals(false, user?.hasPassword)
    }

    @Test
    fun edgeToEdgeTheSignInToolbarTakesTheStatusBarAndTheRootTheOtherBars() {
        val screen = signInScreen()
        val bars = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 63, 0, 0))
            .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build()
        val root = screen.findViewById<View>(android.R.id.content)
        ViewCompat.dispatchApplyWindowInsets(root, bars)
        val toolbar = screen.findViewById<View>(R.id.xtoolbar)
        assertEquals(63, toolbar.paddingTop)
        assertEquals(screen.getActionBarHeight() + 63, toolbar.layoutParams.height)
        assertEquals(listOf(0, 0, 0, 48), listOf(root.paddingLeft, root.paddingTop, root.paddingRight, root.paddingBottom))
    }

    @Test
    fun passwordSignUpRegistersTheUser() {
        val screen = open(SignInActivity::class.java)
        screen.signUpButton.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SignUpActivity::class.java.name, intent.component?.className)
        val signUp = open(SignUpActivity::class.java, intent)

        signUp.type(R.id.username, "carol")
        signUp.type(R.id.password, "pass123")
        signUp.signUpButton.performClick()
        assertNotNull(awaitStarted(VipActivity::class.java.name))
        assertNotNull(awaitUser("carol"))
    }

    @Test
    fun emailCodeSignUpMakesTheAccountWithItsEmailOnlyWithTheRightCode() {
        val signUp = open(SignUpActivity::class.java)
        signUp.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        assertEquals(android.view.View.GONE, signUp.passwordSignUpLayout.visibility)
        signUp.type(R.id.email, "carol@example.com")
        signUp.modeButton.performClick()
        val code = await { server.state.emailCodes["carol@example.com"] }!!
        assertEquals("register", code.purpose)
        assertFalse("the send-code button counts down", signUp.modeButton.isEnabled)

        signUp.type(R.id.org_code, if (code.code == "000000") "000001" else "000000")
        signUp.signUpButton.performClick()
        assertNotNull(awaitToast("The verification code is wrong."))
        assertTrue("the form is usable again", signUp.signUpButton.isEnabled)
        assertTrue(server.state.tokens.isEmpty())

        signUp.type(R.id.org_code, code.code)
        signUp.signUpButton.performClick()
        assertNotNull(awaitStarted(VipActivity::class.java.name))
        assertNotNull(await { SessionStore.getUser(context)?.takeIf { it.email == "carol@example.com" } })
    }

    @Test
    fun signUpRulesTakenNameBlankPasswordAndTheAgreement() {
        context.getSharedPreferences("backend", Context.MODE_PRIVATE).edit().putString("channel", "cn").commit()
        val signUp = open(SignUpActivity::class.java)
        signUp.type(R.id.username, "alice")
        signUp.type(R.id.password, "x")
        signUp.signUpButton.performClick()
        assertEquals(context.getString(R.string.needAgreePp), ShadowToast.getTextOfLatestToast())

        val label = signUp.agreeCheckBox.text as Spanned
        label.getSpans(0, label.length, ClickableSpan::class.java)[0].onClick(signUp.agreeCheckBox)
        assertEquals(WebViewActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)

        signUp.agreeCheckBox.isChecked = true
        signUp.signUpButton.performClick()
        assertNotNull(awaitToast("A user with that username already exists."))
        signUp.type(R.id.username, "dave")
        signUp.type(R.id.password, "")
        signUp.signUpButton.performClick()
        assertNotNull(awaitToast("This field may not be blank."))
        assertTrue(server.state.tokens.isEmpty())
    }

    private fun userInfoScreen(account: String = "alice@example.com", password: String = "secret1", name: String = "alice"): UserInfoActivity {
        signIn(account, password)
        awaitUser(name)
        // The sign-in's membership refresher is not this screen's job: a pass still out when the
        // test signs out or deletes the account would save the session again after it is cleared.
        PeriodicRefresher.cancelRefresh()
        // The screen's own load of the user, likewise, has answered before the test goes on.
        return open(UserInfoActivity::class.java).also { await { it.apiViewModel.userInfoResult.value } }
    }

    private fun clickDialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun userInfoShowsTheAccountCopiesAFieldAndSignsOut() {
        val screen = userInfoScreen()
        assertEquals("alice", screen.findViewById<TextView>(R.id.usernameTextView).text.toString())
        assertEquals("alice@example.com", screen.emailTextView.text.toString())
        assertEquals(context.getString(R.string.no), screen.findViewById<TextView>(R.id.vipStatusTextView).text.toString())

        screen.findViewById<TextView>(R.id.usernameTextView).performClick()
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        assertEquals("alice", clipboard.primaryClip!!.getItemAt(0).text.toString())

        val token = SessionStore.getToken(context as K2App)
        screen.findViewById<Button>(R.id.signOutButton).performClick()
        assertNotNull("failure toast: " + ShadowToast.getTextOfLatestToast(), awaitStarted(SignInActivity::class.java.name))
        // The sign-out request runs in a coroutine: wait for the backend to drop the token.
        assertNotNull(await { true.takeIf { !server.state.tokens.containsKey(token) } })
        assertNotNull(await { true.takeIf { SessionStore.getToken(context as K2App) == null } })
    }

    @Test
    fun userInfoBindsAnEmailAndDeletesTheAccount() {
        val account = server.state.addAccount("erin", "", "secret2")
        val screen = userInfoScreen("erin", "secret2", "erin")
        await { screen.bindEmailTextView.takeIf { it.visibility == android.view.View.VISIBLE } }
        screen.bindEmailTextView.performClick()
        screen.inputField!!.setText("erin@example.com")
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("bind_email", await { server.state.emailCodes["erin@example.com"] }!!.purpose)
        assertEquals("erin@example.com", account.email)
        assertFalse("unverified until the mailed code is used", account.active)

        screen.findViewById<TextView>(R.id.deleteAccountButton).performClick()
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        assertNotNull(awaitStarted(SignInActivity::class.java.name))
        assertFalse(server.state.accounts.containsKey(account.id))
        assertNotNull(await { true.takeIf { SessionStore.getToken(context as K2App) == null } })
    }

    @Test
    fun changePasswordChecksTheOldOneAndTheRepeat() {
        val screen = userInfoScreen()
        screen.findViewById<TextView>(R.id.changePasswordButton).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val change = open(ChangePasswordActivity::class.java, intent)
        val confirm = change.findViewById<Button>(R.id.confirmButton)

        change.type(R.id.old_password_edit, "secret1")
        change.type(R.id.new_password_edit, "secret9")
        change.type(R.id.confirm_password_edit, "secret8")
        confirm.performClick()
        assertEquals(context.getString(R.string.toast_password_mismatch), ShadowToast.getTextOfLatestToast())

        change.type(R.id.old_password_edit, "wrong")
        change.type(R.id.confirm_password_edit, "secret9")
        confirm.performClick()
        assertNotNull(awaitToast("The current password is wrong."))

        change.type(R.id.old_password_edit, "secret1")
        confirm.performClick()
        assertNotNull(awaitToast(context.getString(R.string.password_changed)))
        assertTrue(change.isFinishing)

        SessionStore.clearSession(context)
        signIn("alice", "secret9")
        assertNotNull(awaitStarted(VipActivity::class.java.name))
    }
}
