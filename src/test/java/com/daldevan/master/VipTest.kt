package com.daldevan.master

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.account.ApiRepository
import app.account.SessionStore
import app.overlay2.closeScreens
import app.overlay2.openScreen
import app.provider.ProviderUris
import backend.BackendStandIn
import com.android.billingclient.api.PaidBillingClient
import com.daldevan.master.providers.VipStatusProvider
import com.daldevan.master.models.data.Membership
import com.daldevan.master.models.data.User
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The VIP screen against the backend stand-in and the payment stand-ins, which answer unpaid. */
@RunWith(RobolectricTestRunner::class)
class VipTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendStandIn

    @Before
    fun startBackend() {
        server = BackendStandIn.start(0)
        context.getSharedPreferences(ApiRepository.PREFS, Context.MODE_PRIVATE).edit()
            .putString(ApiRepository.KEY_BASE_URL, server.baseUrl()).commit()
        SessionStore.clearSession(context)
        // The engine's shell identity, which an earlier test's coreHello may have left in memory.
        SessionStore.shellDeviceId = null
        // The start's SDK step registers the WeChat API, as SplashActivity has it done.
        (context as K2App).runWhenSdkReady(null, "vip")
        await { app.stats.LiveStreamController.api }
    }

    @After
    fun stopBackend() {
        closeScreens()
        // The sign-in's membership refresher would outlive the test.
        app.core.PeriodicRefresher.cancelRefresh()
        BackendStandIn.stop()
    }

    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer; last toast: " + ShadowToast.getTextOfLatestToast())
    }

    /** The result [data] gets from what [action] sets off. */
    private fun <T> resultOf(data: androidx.lifecycle.LiveData<T>, action: () -> Unit): T {
        val before = data.value
        action()
        return await { data.value?.takeIf { it !== before } }
    }

    private fun signIn() {
        val account = server.state.accounts.values.firstOrNull() ?: server.state.addAccount("tester", "t@example.com", "secret1")
        server.state.tokens["tok"] = account.id
        SessionStore.saveLogin(context, User(account.id, "tester", "t@example.com", ""), "tok", Membership())
        // The refresher's first pass, answered before a purchase but saved after it, would put the
        // unpaid membership back: it is not this screen's job.
        app.core.PeriodicRefresher.cancelRefresh()
    }

    private fun device() = SessionStore.getDeviceInfo(context).uuid

    /** The screen as settings opens it, with its goods loaded from the backend. */
    private fun openVip(): VipActivity {
        val vip = openScreen(VipActivity::class.java, Intent(context, VipActivity::class.java)).get()
        await { vip.lifetimeGoods.takeIf { it.isNotEmpty() && vip.billingMode } }
        return vip
    }

    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Clicks the goods-sheet row whose good pays by [payment]. */
    private fun payBy(payment: String) {
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val list = sheet.findViewById<RecyclerView>(2131296732)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val row = (0 until list.adapter!!.itemCount).first { ((list.adapter as adapters.AdapterHolder).items[it] as com.daldevan.master.models.data.Good).appAction == payment }
        click(list.findViewHolderForAdapterPosition(row)!!.itemView)
    }

    /** The SN dialog opens from its link for a signed-in user. */
    private fun snDialogSubmit(vip: VipActivity, code: String) {
        signIn()
        click(vip.serialNumberTextView)
        vip.snDialogInput.setText(code)
        click(vip.snDialog.getButton(AlertDialog.BUTTON_POSITIVE))
    }

    @Test
    fun guestSeesTheGoodsAndIsSentToSignInToPay() {
        val vip = openVip()
        assertEquals(2, vip.dayGoods.size)
        click(vip.payButton)
        assertEquals(SignInActivity::class.java.name, shadowOf(vip).nextStartedActivity.component!!.className)
    }

    @Test
    fun everyPaymentWayAnswersUnpaid() {
        signIn()
        val vip = openVip()
        // Play Billing: the flow ends cancelled and the screen falls back to the goods sheet.
        click(vip.payButton)
        await { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.takeIf { it.isShowing } }
        payBy("wechat")
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == vip.getString(R.string.wechat_not_installed) } }
        vip.startPurchase(vip.dayProductId, true)
        await { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.takeIf { it.isShowing } }
        payBy("alipay")
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == vip.getString(R.string.user_canceled) } }
        assertEquals(2, server.state.orders.size)
        assertTrue(server.state.orders.values.none { it["paid"] as Boolean })
        assertFalse(SessionStore.isVipActive(context))
    }

    @Test
    fun aPaidPlayPurchaseGrantsVip() {
        signIn()
        val vip = openVip()
        vip.billingClient = PaidBillingClient(vip, vip.billingListener, server.state.reportedPayments)
        click(vip.payButton)
        val membership = await { vip.apiViewModel.adsEnableLiveData.value }.getOrThrow()
        assertTrue(SessionStore.isMembershipActive(membership))
        assertTrue(await { SessionStore.isVipActive(context).takeIf { it } })
        assertTrue(server.state.memberships.containsKey(device()))
    }

    @Test
    fun onlyAnIssuedSnCodeGrantsVipAndOnlyOnce() {
        signIn()
        val vip = openVip()
        val results = vip.apiViewModel.snResult
        assertTrue(resultOf(results) { snDialogSubmit(vip, "UNKNOWNCODE123456789") }.isFailure)
        assertFalse(SessionStore.isVipActive(context))

        val code = server.state.issueSn(30)
        val granted = resultOf(results) { snDialogSubmit(vip, code) }.getOrThrow()
        assertTrue(SessionStore.isVipActive(context))
        assertEquals(vip.getString(2131886113), ShadowToast.getTextOfLatestToast())

        assertTrue("a used code is refused", resultOf(results) { snDialogSubmit(vip, code) }.isFailure)
        assertEquals(granted.vipExpireDate, (server.state.memberships[device()]!!["vip_expire_date"] as Number).toLong())
    }

    @Test
    fun aPendingOrderGrantsNothingUntilThePaymentIsReported() {
        signIn()
        val vip = openVip()
        vip.startPurchase(vip.monthProductId, true)
        await { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.takeIf { it.isShowing } }
        payBy("wechat")
        val orderId = await { vip.lastOrderId }
        // WeChat's result screen reports success, but the order is checked with the backend.
        val orders = vip.apiViewModel.orderData
        assertEquals("NOTPAY", resultOf(orders) { wechatReportsSuccess(vip) }.getOrThrow().tradeState)
        assertFalse(SessionStore.isVipActive(context))

        server.state.reportedPayments.add(orderId)
        assertEquals("SUCCESS", resultOf(orders) { wechatReportsSuccess(vip) }.getOrThrow().tradeState)
        assertTrue(SessionStore.isVipActive(context))
    }

    /** WeChat opens its result screen with a pay result, which hands it back to the VIP screen. */
    private fun wechatReportsSuccess(vip: VipActivity) {
        val result = Intent(context, com.daldevan.master.wxapi.WXPayEntryActivity::class.java)
            .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", 0)
        val screen = openScreen(com.daldevan.master.wxapi.WXPayEntryActivity::class.java, result)
        assertTrue(screen.get().isFinishing)
        val back = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(0, back.getIntExtra("wx_pay_result", -3))
        vip.onNewIntent(back)
    }

    @Test
    fun anExpiredMembershipIsNotVip() {
        val lapsed = Membership(isVip = true, vipExpireDate = System.currentTimeMillis() / 1000 - 60)
        SessionStore.saveMembership(context, lapsed)
        assertFalse(SessionStore.isVipActive(context))
        assertTrue("ads show again", SessionStore.shouldShowAds(context, lapsed))
        assertTrue(SessionStore.isMembershipActive(lapsed.copy(vipExpireDate = 0L)))
    }

    @Test
    fun theVipStatusProviderServesTheMembershipTheAppWrote() {
        Robolectric.setupContentProvider(VipStatusProvider::class.java, ProviderUris.AUTHORITY)
        val paid = Membership(isVip = true, vipExpireDate = System.currentTimeMillis() / 1000 + 3600)
        assertTrue(app.core.VipStatusStore.setMembership(context, paid) > 0)
        SessionStore.refreshMembership(context)
        assertEquals(paid, SessionStore.membership)
    }

    @Test
    fun aTicketRenewalWritesBackTheSignedInUser() {
        Robolectric.setupContentProvider(VipStatusProvider::class.java, ProviderUris.AUTHORITY)
        signIn()
        server.state.accounts.values.first().username = "renamed"
        // Without the engine's shell identity no renewal starts.
        val force = Bundle().apply { putBoolean("renew_force", true) }
        assertFalse(context.contentResolver.call(ProviderUris.VIP_STATUS_URI, "request_ticket_renew", null, force)!!.getBoolean("renew_accepted"))
        // The shell identity, stored through the provider as the bridge stores it.
        context.contentResolver.call(ProviderUris.VIP_STATUS_URI, "set_shell_identity", null, Bundle().apply { putString("shell_dev", "dev1") })
        await { SessionStore.shellDeviceId }
        assertTrue(context.contentResolver.call(ProviderUris.VIP_STATUS_URI, "request_ticket_renew", null, force)!!.getBoolean("renew_accepted"))
        assertEquals("renamed", await { SessionStore.user?.username?.takeIf { it == "renamed" } })
        await { (!SessionStore.refreshing.get()).takeIf { it } }
    }
}
