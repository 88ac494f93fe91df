package com.daldevan.master

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.ApiRepository
import app.account.SessionStore
import app.overlay2.closeScreens
import app.overlay2.openScreen
import backend.BackendStandIn
import com.daldevan.master.models.data.Membership
import com.daldevan.master.models.data.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The mapped-games screens as the home screen opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class GamesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendStandIn

    @Before
    fun setUp() {
        server = BackendStandIn.start(0)
        context.getSharedPreferences(ApiRepository.PREFS, Context.MODE_PRIVATE).edit()
            .putString(ApiRepository.KEY_BASE_URL, server.baseUrl()).putString("channel", "gb").commit()
        signIn(vip = true)
        // The mapped-apps list is process-wide; each test starts with none chosen.
        viewmodel.AppStore.appData.value = emptyList()
        // Each test has its own storage folder; the stores keep the first one's paths, so the apps
        // an earlier test chose (keymaps/apps.json) would come back checked.
        com.daldevan.base.utils.ConfigStore.instance = null
        KeymapFileStore.reset()
    }

    @After
    fun tearDown() {
        closeScreens()
        app.bridge.NettyClient.disconnect()
        BackendStandIn.stop()
    }

    /** Signs in as the accounts area would; its membership refresher is left out (not this area's). */
    private fun signIn(vip: Boolean) {
        // The backend knows the session and the membership: the running app renews them once the
        // engine's coreHello gives it the device identity.
        val account = server.state.accounts.values.firstOrNull() ?: server.state.addAccount("player", "p@example.com", "secret1")
        server.state.tokens["tok1"] = account.id
        val device = SessionStore.getDeviceInfo(context).uuid
        if (vip) server.state.memberships[device] = mapOf("vip_expire_date" to System.currentTimeMillis() / 1000 + 3600)
        else server.state.memberships.remove(device)
        SessionStore.saveLogin(context, User(account.id, "player", "p@example.com", ""), "tok1", Membership(isVip = vip))
        app.core.PeriodicRefresher.cancelRefresh()
    }

    private fun await(ms: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** A cloud file of the signed-in user, as the backend keeps it. */
    private fun cloudFile(name: String, pkg: String = "com.example.game", owner: String = "tok1"): Int {
        val state = server.state
        val id = ++state.lastMappingFileId
        state.mappingFiles[id] = linkedMapOf("id" to id, "owner" to owner, "name" to name, "remarks" to "",
            "config_data" to mapOf("protocolVersion" to "1", "scenes" to listOf<Any>()), "app_name" to "Game",
            "package_name" to pkg, "min_version" to "0.4.0", "resolution" to "", "sharable" to true,
            "input_type" to "keyboard_mouse", "created_at" to 1L, "updated_at" to 1L)
        return id
    }

    /** Starts the home screen, clicks [viewId] and returns the screen it starts. */
    private fun fromHome(viewId: Int): Intent {
        val portal = openScreen(PortalActivity::class.java).get()
        portal.findViewById<View>(viewId).performClick()
        return shadowOf(portal).nextStartedActivity
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T {
        assertEquals(cls.name, intent.component?.className)
        return openScreen(cls, intent).get()
    }

    private fun clickPositive(dialog: Dialog) {
        val button = (dialog as? android.app.AlertDialog)?.getButton(Dialog.BUTTON_POSITIVE)
            ?: (dialog as androidx.appcompat.app.AlertDialog).getButton(Dialog.BUTTON_POSITIVE)
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun cloudFilesLoadPageByPageAndStopAtTheEnd() {
        repeat(25) { cloudFile("file $it") }
        val screen = open(CloudMappingFilesActivity::class.java, fromHome(R.id.cloud_mapping_files_button))
        assertTrue(await { screen.mappingFiles.size == 20 })
        val list = screen.cloudMappingFilesRecyclerView
        list.scrollToPosition(19)
        assertTrue(await { screen.mappingFiles.size == 25 })
        list.scrollToPosition(24)
        await(1_000) { false }
        assertEquals(25, screen.mappingFiles.size)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deletingACloudFileRemovesItAndReloads() {
        cloudFile("keep")
        val gone = cloudFile("drop")
        val screen = open(CloudMappingFilesActivity::class.java, fromHome(R.id.cloud_mapping_files_button))
        assertTrue(await { screen.mappingFiles.size == 2 })
        row(screen.cloudMappingFilesRecyclerView, 0).findViewById<View>(R.id.delete_btn).performClick()
        clickPositive(ShadowDialog.getLatestDialog())
        assertTrue(await { screen.mappingFiles.size == 1 })
        assertTrue(gone !in server.state.mappingFiles)
    }

    @Test
    fun sharingACloudFileIsForMembers() {
        cloudFile("shared")
        signIn(vip = false)
        val screen = open(CloudMappingFilesActivity::class.java, fromHome(R.id.cloud_mapping_files_button))
        assertTrue(await { screen.mappingFiles.size == 1 })
        row(screen.cloudMappingFilesRecyclerView, 0).findViewById<View>(R.id.share_btn).performClick()
        assertTrue(server.state.shareCodes.isEmpty())

        signIn(vip = true)
        row(screen.cloudMappingFilesRecyclerView, 0).findViewById<View>(R.id.share_btn).performClick()
        assertTrue(await { ShadowDialog.getLatestDialog().findViewById<View>(2131296494) != null })
        ShadowDialog.getLatestDialog().findViewById<View>(2131296494).performClick()
        assertTrue(await { server.state.shareCodes.size == 1 })
        val code = server.state.shareCodes.keys.first()
        assertTrue(await { ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(2131297256)?.text == code })
    }

    @Test
    fun aShareCodeFromTheHomeScreenSavesTheSharedFileOnce() {
        val id = cloudFile("pro", owner = "tok2")
        server.state.shareCodes["ABCDEFGH12"] = mutableMapOf<String, Any>("file" to id)
        val screen = open(UseShareCodeActivity::class.java, fromHome(R.id.use_share_code_button))
        screen.codeInput.setText("ABCDEFGH12")
        screen.findViewById<View>(R.id.use_share_code_submit).performClick()
        assertTrue(await { screen.isFinishing })
        assertTrue(SessionStore.isUseShareCode(context))
        assertEquals(1, server.state.shareCodeUsages.size)

        for ((code, answer) in listOf("ABCDEFGH12" to "Share code already used.", "ZZZZZZZZ99" to "Share code not found.")) {
            val again = openScreen(UseShareCodeActivity::class.java).get()
            again.codeInput.setText(code)
            again.findViewById<View>(R.id.use_share_code_submit).performClick()
            assertTrue(await { ShadowToast.getTextOfLatestToast() == answer })
        }
    }

    @Test
    fun theUsageListShowsUsedCodesAndCopiesOne() {
        val id = cloudFile("pro", owner = "tok2")
        repeat(2) { server.state.shareCodes["CODE000$it" + "X"] = mutableMapOf<String, Any>("file" to id) }
        server.state.shareCodes.keys.forEach { code ->
            server.state.shareCodes[code]!!["used_by"] = "tok1"
            server.state.shareCodeUsages.add(mutableMapOf("id" to 1, "user" to "tok1", "share_code_code" to code,
                "used_at" to 1L, "config_name" to "pro", "config_package_name" to "com.example.game", "config_updated_at" to 1L,
                "package_name" to "com.example.game", "app_name" to ""))
        }
        SessionStore.setUseShareCode(context, true)
        val screen = open(ShareCodeUsageActivity::class.java, fromHome(R.id.use_share_code_button))
        assertTrue(await { screen.usageList.size == 2 })
        row(screen.shareCodeUsageRecyclerView, 0)
        val holder = screen.shareCodeUsageRecyclerView.findViewHolderForAdapterPosition(0) as app.sydara.ShareCodeViewHolder
        // With no app name the row names the usage's package.
        assertEquals("com.example.game", holder.appNameText.text.toString())
        holder.actionButton.performClick()
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(server.state.shareCodeUsages[0]["share_code_code"], clip.getItemAt(0).text.toString())
    }

    private fun install(pkg: String, label: String) {
        val info = PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        }
        shadowOf(context.packageManager).installPackage(info)
    }

    /** The mapped-apps editor from the home screen, its list loaded, the engine reachable. */
    private fun mappedAppsEditor(engine: engine.EngineStandIn): EditMappingAppsActivity {
        app.overlay.BridgeClientHandler.mainInstance.context = context
        app.bridge.NettyClient.handler = app.overlay.BridgeClientHandler.mainInstance
        assertTrue(app.bridge.NettyClient.connect() && engine.awaitConnections(1, 10000))
        val screen = open(EditMappingAppsActivity::class.java, fromHome(R.id.chooseApps))
        assertTrue(await { screen.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0 >= 2 })
        return screen
    }

    private fun check(screen: EditMappingAppsActivity, pkg: String) {
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val position = screen.adapter.apps.indexOfFirst { it.packageName == pkg }
        row(list, position)
        (list.findViewHolderForAdapterPosition(position) as app.sydara.CheckableAppViewHolder).checkBox.performClick()
    }

    @Test
    fun choosingAGameSavesItTellsTheEngineAndFetchesItsPreset() {
        install("com.example.game", "Game")
        install("com.example.other", "Other")
        server.state.presets["com.example.game"] = listOf(mapOf("uuid" to "p1", "name" to "Default", "isVip" to true,
            "isShow" to true, "config_data" to mapOf("protocolVersion" to "1", "scenes" to listOf<Any>()),
            "min_version" to "0.4.0", "created_at" to 1L, "updated_at" to 1L, "resolution" to "", "input_type" to "mixed"))
        engine.EngineStandIn(8611).use { engine ->
            val screen = mappedAppsEditor(engine)
            check(screen, "com.example.game")
            assertNotNull(engine.awaitCommand("updateMappingApps", 10000))
            assertEquals(listOf("com.example.game"), CoreRuntime.getInstance().mappingAppsFromFile.map { (it as com.daldevan.base.model.AppValue).packageName })
            assertTrue(await { ShadowToast.getTextOfLatestToast() == context.getString(R.string.download_finish) })
            assertTrue(java.io.File(com.daldevan.base.utils.ConfigStore.getInstance().buildPath("keymaps", "com.example.game") + "/user.json").exists())
        }
    }

    @Test
    fun aSecondGameIsUnlockedThroughTheRewardedAd() {
        signIn(vip = false)
        install("com.example.game", "Game")
        install("com.example.other", "Other")
        engine.EngineStandIn(8611).use { engine ->
            val screen = mappedAppsEditor(engine)
            // As at start, when the init data's ad config turns ads on for a non-member.
            ads.manager.AdManager.instance!!.adsEnabled = true
            check(screen, "com.example.game")
            check(screen, "com.example.other")
            assertEquals(1, screen.checkedAppsList.size)
            clickPositive(ShadowDialog.getLatestDialog())
            assertTrue(await { screen.checkedAppsList.size == 2 })
            assertEquals(2, CoreRuntime.getInstance().mappingAppsFromFile.size)
        }
    }

    @Test
    fun twoMappedGamesShowOnHomeAndARowOpensItsDetail() {
        install("com.example.game", "Game")
        install("com.example.other", "Other")
        engine.EngineStandIn(8611).use { engine ->
            val editor = mappedAppsEditor(engine)
            check(editor, "com.example.game")
            check(editor, "com.example.other")
            val portal = openScreen(PortalActivity::class.java).get()
            assertTrue(await { portal.appsGrid.adapter?.itemCount == 2 })
            val row = row(portal.appsGrid, 1)
            assertEquals("Other", row.findViewById<TextView>(R.id.name).text.toString())
            // Mapping a game marks its detail as new; opening the detail clears the dot.
            val container = row.findViewById<com.daldevan.master.utils.BadgeContainer>(R.id.badge_container)
            val badge = container.badgeView
            assertEquals(View.VISIBLE, badge.visibility)
            // A second child goes below the dot as well, so the dot stays drawn on top.
            container.addView(View(portal))
            assertSame(badge, container.getChildAt(container.childCount - 1))
            row.performClick()
            val detail = open(AppDetailSettingsActivity::class.java, shadowOf(portal).nextStartedActivity)
            assertEquals("com.example.other", detail.packageNameTextView.text.toString())
            assertEquals(View.GONE, badge.visibility)
        }
    }

    @Test
    fun aGamesButtonAsksForTheOverlayThenStartsTheGameThroughTheEngineUntilTheEngineStops() {
        install("com.example.game", "Game")
        install("com.example.other", "Other")
        val run = app.overlay2.CoreServiceRun()
        try {
            assertTrue(await { app.account.LiveDataHolder.instance.dataOne.value == true })
            val editor = open(EditMappingAppsActivity::class.java, fromHome(R.id.chooseApps))
            assertTrue(await { editor.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0 >= 2 })
            check(editor, "com.example.game")
            val portal = openScreen(PortalActivity::class.java).get()
            assertTrue(await { portal.appsGrid.adapter?.itemCount == 1 })
            val button = row(portal.appsGrid, 0).findViewById<View>(R.id.action_button)
            button.performClick()
            assertEquals(context.getString(R.string.msg_enable_overlay_for_automapping), ShadowToast.getTextOfLatestToast())
            ShadowSettings.setCanDrawOverlays(true)
            button.performClick()
            assertEquals("com.example.game", run.engine.awaitCommand("startApp", 10000)?.get("packageName"))

            run.engine.close()
            assertTrue(await(20_000) { app.account.LiveDataHolder.instance.dataOne.value == false })
            button.performClick()
            assertEquals(context.getString(R.string.msg_setup_not_complete), ShadowToast.getTextOfLatestToast())
        } finally {
            run.close()
        }
    }

    /** The app detail screen as the game list and the float bar open it: the package in "app_package". */
    private fun appDetail(): AppDetailSettingsActivity {
        install("com.example.game", "Game")
        CoreRuntime.start(context)
        shadowOf(Looper.getMainLooper()).idle()
        val intent = Intent(context, AppDetailSettingsActivity::class.java).putExtra("app_package", "com.example.game")
        return open(AppDetailSettingsActivity::class.java, intent)
    }

    @Test
    fun aGamesDetailListsItsFilesAndLaunchesTheGame() {
        context.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE).edit().putBoolean("privacyAgreed", true).commit()
        cloudFile("mine")
        cloudFile("elsewhere", pkg = "com.example.other")
        server.state.presets["com.example.game"] = listOf(mapOf("uuid" to "p1", "name" to "Pad", "isVip" to false,
            "isShow" to true, "config_data" to mapOf("protocolVersion" to "1", "scenes" to listOf<Any>()),
            "min_version" to "0.4.0", "created_at" to 1L, "updated_at" to 1L, "resolution" to "", "input_type" to "gamepad"))
        engine.EngineStandIn(8611).use { engine ->
            app.overlay.BridgeClientHandler.mainInstance.context = context
            app.bridge.NettyClient.handler = app.overlay.BridgeClientHandler.mainInstance
            assertTrue(app.bridge.NettyClient.connect() && engine.awaitConnections(1, 10000))
            val screen = appDetail()
            assertEquals(3, screen.localMappingAdapter.itemCount)
            assertTrue(await { screen.cloudMappingFiles.size == 1 })
            // Each preset and file row shows its input type's icon.
            assertTrue(await { screen.sharedMappingFilesRecyclerView.adapter?.itemCount == 1 })
            val padIcon = row(screen.sharedMappingFilesRecyclerView, 0).findViewById<android.widget.ImageView>(R.id.device_type_icon)
            assertEquals(R.drawable.ic_device_gamepad, shadowOf(padIcon.drawable).createdFromResId)
            val fileIcon = row(screen.cloudMappingFilesRecyclerView, 0).findViewById<android.widget.ImageView>(R.id.mapping_icon)
            assertEquals(R.drawable.ic_device_keyboard_mouse, shadowOf(fileIcon.drawable).createdFromResId)
            screen.startAppButton.performClick()
            assertEquals("com.example.game", engine.awaitCommand("startApp", 10000)?.get("packageName"))
        }
    }

    @Test
    fun aShareCodeUsedOnAGamesDetailIsSavedForThatGame() {
        val id = cloudFile("pro", owner = "tok2")
        server.state.shareCodes["SHARE1234"] = mutableMapOf<String, Any>("file" to id)
        val screen = appDetail()
        screen.shareCodeEditText.setText("SHARE1234")
        screen.useShareCodeButton.performClick()
        clickPositive(ShadowDialog.getLatestDialog())
        assertTrue(await { server.state.shareCodeUsages.isNotEmpty() })
        assertEquals("com.example.game", server.state.shareCodeUsages[0]["package_name"])
        assertTrue(await { ShadowToast.getTextOfLatestToast() == context.getString(R.string.config_download_success) })
    }
}
