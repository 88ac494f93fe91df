package com.daldevan.master

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import ads.manager.AdCallback
import ads.manager.AdManager
import app.account.ApiRepository
import app.account.ApiViewModel
import app.account.SessionStore
import app.overlay2.closeScreens
import app.overlay2.openScreen
import backend.BackendStandIn
import com.daldevan.master.models.data.AdType
import com.daldevan.master.models.data.Membership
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
import java.time.Duration

/** The ad flow over the ad SDK stand-ins, which load placeholder ads and report show and dismissal. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val cooldown = context.getSharedPreferences("ad_cooldown", Context.MODE_PRIVATE)
    private lateinit var server: BackendStandIn

    @Before
    fun start() {
        server = BackendStandIn.start(0)
        context.getSharedPreferences(ApiRepository.PREFS, Context.MODE_PRIVATE).edit()
            .putString(ApiRepository.KEY_BASE_URL, server.baseUrl()).commit()
        // A fresh process: no ad manager yet, a free user, the engine activated a day ago (honey time over).
        AdManager.instance = null
        SessionStore.saveMembership(context, Membership())
        cooldown.edit().putLong("honey_start_time", System.currentTimeMillis() - 86_400_000L).commit()
    }

    @After
    fun stop() {
        closeScreens()
        BackendStandIn.stop()
    }

    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun awaitStarted(className: String): Intent = await {
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == className }
    }

    /** The remote config as an earlier start stored it, then the start's SDK step. */
    private fun readyAds(): AdManager {
        ApiViewModel().refreshInitData(context)
        await { SessionStore.getInitData(null).adConfig?.takeIf { it.isEnable } }
        (context as K2App).runWhenSdkReady(null, "ads")
        return await { AdManager.instance?.takeIf { it.adsReady } }
    }

    /** A game with a launcher screen, and CoreService running (its float shown over the game). */
    private fun installGameAndCoreService() {
        val game = ComponentName("com.example.game", "com.example.game.Main")
        shadowOf(context.packageManager).addActivityIfNotPresent(game)
        shadowOf(context.packageManager).addIntentFilterForActivity(game,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val running = ActivityManager.RunningServiceInfo().apply { service = ComponentName(context, CoreService::class.java) }
        shadowOf(context.getSystemService(ActivityManager::class.java)).setServices(listOf(running))
    }

    /** What the app asked CoreService to do since the last look. */
    private fun serviceActions(): List<String?> =
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.map { it.action }.toList()

    private fun keySaved() {
        context.sendBroadcast(Intent("com.daldevan.master.CHECK_KEY_SAVED_COUNT").setPackage(context.packageName)
            .putExtra("packageName", "com.example.game"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun splashShowsTheAppOpenAdThenHome() {
        ApiViewModel().refreshInitData(context)
        await { SessionStore.getInitData(null).adConfig?.takeIf { it.isEnable } }
        openScreen(SplashActivity::class.java)
        assertNotNull(awaitStarted(PortalActivity::class.java.name))
        assertTrue("the app-open ad was shown", cooldown.getLong("app_open_spot", 0L) > 0L)
    }

    @Test
    fun keySavedAdHidesTheFloatShowsTheAdAndRelaunchesTheGame() {
        val ads = readyAds()
        installGameAndCoreService()
        ads.loadAd(AdType.INTERSTITIAL)
        keySaved()
        assertTrue(serviceActions().contains("com.daldevan.master.action.HIDE_FLOAT"))
        val container = openScreen(AdContainerActivity::class.java, awaitStarted(AdContainerActivity::class.java.name))
        assertEquals("com.example.game", awaitStarted("com.example.game.Main").component!!.packageName)
        assertTrue(container.get().isFinishing)
        assertTrue("the ad was shown", cooldown.getLong("last_ad_shown_time", 0L) > 0L)
        container.destroy()
        assertTrue(serviceActions().contains("com.daldevan.master.action.SHOW_FLOAT"))
    }

    @Test
    fun returningToTheAppShowsTheAppOpenAdOncePerCooldown() {
        readyAds()
        val home = openScreen(PortalActivity::class.java)
        val shownAt = await { cooldown.getLong("app_open_spot", 0L).takeIf { it > 0L } }
        home.pause().stop()
        home.restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("cooling down", shownAt, cooldown.getLong("app_open_spot", 0L))
    }

    @Test
    fun aVipUserGetsNoAd() {
        val ads = readyAds()
        installGameAndCoreService()
        ads.loadAd(AdType.INTERSTITIAL)
        SessionStore.saveMembership(context, Membership(isVip = true, vipExpireDate = 0L))
        keySaved()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        var closed = false
        assertFalse(ads.showAd("default_rewarded_spot", openScreen(PortalActivity::class.java).get(), object : AdCallback {
            override fun onAdClosed() { closed = true }
            override fun onAdShowed() {}
            override fun onAdFailedToShow() {}
        }))
        assertTrue("the caller goes on as after an ad", closed)
    }

    @Test
    fun spotCooldownAndHoneyTimeHoldInterstitialsButNotRewardedAds() {
        val ads = readyAds()
        ads.loadAd(AdType.INTERSTITIAL); ads.loadAd(AdType.REWARDED)
        shadowOf(Looper.getMainLooper()).idle()
        val interstitial = ads.getAdSpot("default_spot")
        val rewarded = ads.getAdSpot("default_rewarded_spot")
        assertTrue(ads.isAdAvailable("default_spot", interstitial))
        AdManager.recordAdShown(ads, interstitial)
        assertFalse("cooling down", ads.isAdAvailable("default_spot", interstitial))
        assertFalse("the global cooldown holds the other spots", ads.isAdAvailable("app_open_spot", ads.getAdSpot("app_open_spot")))
        assertTrue(ads.isAdAvailable("default_rewarded_spot", rewarded))

        cooldown.edit().clear().putLong("honey_start_time", System.currentTimeMillis()).commit()
        assertFalse("honey time after activation", ads.isAdAvailable("default_spot", interstitial))
        assertTrue(ads.isAdAvailable("default_rewarded_spot", rewarded))
    }

    @Test
    fun theRemoteFlagTurnsAdsOff() {
        server.state.adsEnabled = false
        ApiViewModel().refreshInitData(context)
        await { SessionStore.getInitData(null).adConfig?.takeIf { !it.isEnable } }
        assertFalse(AdManager.initialize(context).adsEnabled)
    }
}
