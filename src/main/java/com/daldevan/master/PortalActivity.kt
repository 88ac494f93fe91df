/*
 * Runs the home screen: it binds the layout, subscribes to K2ViewModel, AppActionViewModel and
 * AppStore LiveData, and maps their values onto buttons, icons and list visibility. onCreate,
 * onResume and onActivityResult each ask StartGate whether CoreService may be started, so a start
 * that is refused once is tried again on later resumes.
 * Badge dots for the video tutorial, version and share-code entries come from the shared
 * BadgeManager instance, and the tutorial and version dots are keyed by a check-type string.
 * Dialogs go through showStyledDialog, which colours the buttons after the dialog is shown.
 */
package com.daldevan.master

import android.app.AlertDialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.DialogUtils
import app.di.Analytics
import receiver.FloatStatusReceiver
import channel.ChannelHelper
import com.daldevan.master.models.data.InitData
import com.daldevan.master.utils.BadgeContainer
import com.lzf.easyfloat.permission.PermissionUtils
import system.StartGate
import logging.AppLogger
import app.launch.BadgeManager
import app.sydara.AppDetailAdapter
import app.core.CoreServiceStarter
import app.launch.PermissionManager
import region.RegionChecker
import app.account.ApiViewModel
import app.account.AppActionViewModel
import viewmodel.AppStore
import app.account.K2ViewModel
import app.account.SessionStore
import app.account.SettingsViewModel
import app.util3.AppUtils

class PortalActivity : BaseActivity() {

    /**
     * The view models are fetched with ViewModelProvider(this), so they are scoped to this
     * activity and survive configuration changes while the activity's views are rebuilt.
     */
    lateinit var k2ViewModel: K2ViewModel
    lateinit var mappingViewModel: AppActionViewModel
    lateinit var userViewModel: SettingsViewModel
    lateinit var appViewModel: ApiViewModel

    lateinit var permissionManager: PermissionManager
    /**
     * Shared BadgeManager instance; besides badges, its prefs also hold the launch counter that
     * onCreate increments.
     */
    lateinit var reviewManager: BadgeManager

    // --- 控件定义 ---
    lateinit var activationStateButton: Button
    lateinit var devicesButton: Button
    lateinit var addGameSmallButton: ImageButton
    lateinit var addGameButton: Button
    lateinit var appsGrid: RecyclerView
    lateinit var emptyAppsText: TextView
    lateinit var tutorialButton: ImageButton
    lateinit var accountButton: ImageButton
    lateinit var cloudMappingFilesButton: TextView
    lateinit var useShareCodeButton: TextView
    lateinit var useShareCodeBadgeContainer: com.daldevan.master.utils.BadgeContainer
    lateinit var exitButton: Button
    lateinit var videoTutorialBadgeContainer: com.daldevan.master.utils.BadgeContainer
    lateinit var videoTutorialButton: Button

    private var hasPendingAction = false

    private var registeredFloatStatusReceiver: FloatStatusReceiver? = null

    // The five-tap counter of PortalClickListener kind 16, its delayed FloatRequest (kind 18),
    // and the paired-device flag of kind 0, which nothing in the tree raises.
    val tapCounts = intArrayOf(0)
    val tapTimes = longArrayOf(0)
    val handler = Handler(Looper.getMainLooper())
    var pendingRequest: Runnable? = null
    var vipActive = false

    // --- 状态标记 ---
    @JvmField
    var batteryOptimizationDialog: AlertDialog? = null
    /**
     * Makes sure the 500 ms check that CoreService (which shows the floats) runs is posted once
     * per activity instance. In a fresh instance onCreate runs first and sets it, so the block in
     * onResume is skipped.
     */
    private var delayedStartPosted = false
    /**
     * Set before the force-update dialog is shown and cleared when its button dismisses it, so
     * calls to showForceUpdateDialog return at once while the dialog is up.
     */
    private var forceUpdateShown = false

    // 定义 Flags 常量
    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * The order matters: every lateinit view must be bound before any observer or click listener
     * touches it, or Kotlin throws UninitializedPropertyAccessException. LiveData observers
     * registered here first deliver values once the activity reaches STARTED, so the UI is set
     * from current state shortly after onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_portal)
        AppLogger.log(
            "PortalActivity onCreate taskId=${taskId} restored=${savedInstanceState != null} intentFlags=0x${Integer.toHexString(intent?.flags ?: 0)}"
        )
        // The SDK is set up only when the Application object is a K2App; otherwise this step is
        // skipped.
        if (application is K2App) {
            (application as K2App).initializeSdk()
        }
        k2ViewModel = ViewModelProvider(this).get(K2ViewModel::class.java)
        mappingViewModel = ViewModelProvider(this).get(AppActionViewModel::class.java)
        userViewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        appViewModel = ViewModelProvider(this).get(ApiViewModel::class.java)
        permissionManager = PermissionManager(this)

        reviewManager = BadgeManager.getInstance(this)

        // If StartGate refuses, only a log line is written. The identical block in onResume and
        // onActivityResult retries the start later.
        if (!StartGate.tryAcquire(this, "ensureStarted:connectReader")) {
            AppLogger.log("CoreService ensureStarted deferred: connectReader")
        } else {
            AppLogger.log("CoreService ensureStarted: connectReader")
            val serviceIntent = Intent(this, CoreService::class.java)
            // CoreService receives the ENSURE_ALIVE action with the reason in extra_reason, and
            // CoreServiceStarter performs the actual start.
            serviceIntent.action = "com.daldevan.master.action.ENSURE_ALIVE"
            if ("connectReader".isNotBlank()) {
                serviceIntent.putExtra("extra_reason", "connectReader")
            }
            CoreServiceStarter.sendIntent(this, serviceIntent)
        }
        // 初始化控件
        activationStateButton = findViewById(R.id.activation_state_button)
        devicesButton = findViewById(R.id.devices_button)
        accountButton = findViewById(R.id.account_button)
        cloudMappingFilesButton = findViewById(R.id.cloud_mapping_files_button)
        useShareCodeButton = findViewById(R.id.use_share_code_button)
        useShareCodeBadgeContainer = findViewById(R.id.useShareCodeBadgeContainer)
        exitButton = findViewById(R.id.exit_button)
        videoTutorialBadgeContainer = findViewById(R.id.videoTutorialBadgeContainer)
        videoTutorialButton = findViewById(R.id.videoTutorialButton)

        appsGrid = findViewById(R.id.apps_grid)
        emptyAppsText = findViewById(R.id.empty_apps_text)
        addGameSmallButton = findViewById(R.id.add_game_small_button)
        addGameButton = findViewById(R.id.add_game_button)
        tutorialButton = findViewById(R.id.tutorial_button)
    
        // 设置列表布局
        appsGrid.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // 设置下划线
        cloudMappingFilesButton.text = android.text.Html.fromHtml("<u>${cloudMappingFilesButton.text}</u>")
        useShareCodeButton.text = android.text.Html.fromHtml("<u>${useShareCodeButton.text}</u>")

        // 注册浮窗状态更新广播
        val floatStatusReceiver = FloatStatusReceiver(this, 1)
        registeredFloatStatusReceiver = floatStatusReceiver
        LocalBroadcastManager.getInstance(this).registerReceiver(floatStatusReceiver, IntentFilter("com.daldevan.master.UPDATE_FLOAT_STATUS"))


        // --- 订阅核心状态 ---
        k2ViewModel.hasReader.observe(this) { hasReader ->
            if (hasReader) {
                emptyAppsText.visibility = View.GONE
                appsGrid.visibility = View.VISIBLE
            } else {
                emptyAppsText.visibility = View.VISIBLE
                appsGrid.visibility = View.GONE
            }
        }
    
        // Activated shows the activated label with a stop icon on the left. Otherwise the activate
        // background, white text and padding are restored, and the button is re-enabled.
        k2ViewModel.isActivated.observe(this) { isActivated ->
            if (isActivated) {
                activationStateButton.text = getString(R.string.activated)
                activationStateButton.background = ContextCompat.getDrawable(this, R.drawable.go_to_stop)
                activationStateButton.setTextColor(this.getColor(R.color.white_txt))
                activationStateButton.setPadding(10, 10, 10, 10)

                val stopIcon = ContextCompat.getDrawable(this, R.drawable.ic_stcuk_out)
                activationStateButton.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
                activationStateButton.setCompoundDrawablesWithIntrinsicBounds(stopIcon, null, null, null)
                activationStateButton.background=null

            } else {
                activationStateButton.text = getString(R.string.activate)
                activationStateButton.isEnabled = true
                activationStateButton.background = ContextCompat.getDrawable(this, R.drawable.activate_btn_bg)
                activationStateButton.setTextColor(Color.WHITE)

                // 重置为原始尺寸
                activationStateButton.setPadding(10, 10, 10, 10)
                activationStateButton.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                activationStateButton.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        // 订阅核心状态
        k2ViewModel.coreStatus.observe(this) { status ->
            AppLogger.log("Received CoreStatus: running=${status.isRunning}")
            if (!status.isRunning) {
                activationStateButton.text = getString(R.string.tap_server_stop)
                activationStateButton.isEnabled = true
            }
        }

        // --- 订阅云端映射 ---
        mappingViewModel.mappingState.observe(this) { state ->
            if (state is AppActionViewModel.MappingState.Success) {
                val hasNewCloud = state.list.isNotEmpty()
                cloudMappingFilesButton.setCompoundDrawablesWithIntrinsicBounds(
                    if (hasNewCloud) R.drawable.ic_cloud_list_btn_red else R.drawable.ic_cloud_list_btn,
                    0,
                    if (SessionStore.isMappingDownloaded(this)) 0 else R.drawable.ic_new_red,
                    0
                )
            }
        }

        // 使用 AppStore 订阅列表数据: an empty list shows the empty text and the add-game button
        AppStore.appData.observe(this) { list ->
            appsGrid.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            emptyAppsText.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            addGameButton.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            // A new adapter on every non-empty list; an empty one keeps the previous adapter.
            if (list.isNotEmpty()) appsGrid.adapter = AppDetailAdapter(list, reviewManager, this)
        }

        // --- 点击事件 ---
        // Not activated: PortalClickListener kind 0 opens the activation path; once activated the
        // button opens the info screen.
        activationStateButton.setOnClickListener { if (k2ViewModel.isActivated.value == true) startActivity(Intent(this, K2InfoActivity::class.java)) else PortalClickListener(this, 0).onClick(it) }
        devicesButton.setOnClickListener { startActivity(Intent(this, DevicesActivity::class.java)) }
        // The downloaded flag is stored and the icon reset before navigating, so the red marks are
        // gone when the user returns, without waiting for the mapping observer.
        cloudMappingFilesButton.setOnClickListener {
            SessionStore.setMappingDownloaded(this, true)
            cloudMappingFilesButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cloud_list_btn, 0, 0, 0)
            startActivity(Intent(this, CloudMappingFilesActivity::class.java))
        }
        exitButton.setOnClickListener { showExitConfirmDialog() }
        // Both add buttons go through openMappingEditorIfPermitted, which checks for a reader and
        // permissions before opening the editor.
        addGameSmallButton.setOnClickListener { openMappingEditorIfPermitted() }
        addGameButton.setOnClickListener { openMappingEditorIfPermitted() }
        // The tutorial is the FAQ help page, opened in WebViewActivity in the chosen language.
        tutorialButton.setOnClickListener {
            val lang = getSharedPreferences("language_settings", MODE_PRIVATE).getString("language_key", null)
            DialogUtils.openWebPage(this, SessionStore.getSavedInitData(this).faqConfig.baseUrl + "faq" + (if (lang != null && lang.startsWith("zh")) "_zh.html" else ".html"), "FAQ", false)
        }


        // All four community links open their link from the saved InitData, read on each tap.
        // Whether each one is visible is decided further down from the saved InitData.
        findViewById<View>(R.id.join_discord_group).setOnClickListener { DialogUtils.openLink(this, SessionStore.getSavedInitData(this).discordGroupLink) }


        findViewById<View>(R.id.join_telegram_group).setOnClickListener { DialogUtils.openLink(this, SessionStore.getSavedInitData(this).tgGroupLink) }


        findViewById<View>(R.id.join_whatsapp_group).setOnClickListener { DialogUtils.openLink(this, SessionStore.getSavedInitData(this).whatsappGroupLink) }

        // The QQ group is joined through QQ's own link, with the group key from the InitData.
        findViewById<View>(R.id.join_qq_group).setOnClickListener { DialogUtils.openLink(this, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + SessionStore.getSavedInitData(this).qGroupConfig.key) }

        accountButton.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        // 配置文件相关
        // The config file (global.json) is edited through the settings screen's rows.
        findViewById<ImageButton>(R.id.editConfigFile).setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
        findViewById<ImageButton>(R.id.chooseApps).setOnClickListener { startActivity(Intent(this, EditMappingAppsActivity::class.java)) }
        // The version label shows the build string and opens the app's store page when tapped.
        findViewById<TextView>(R.id.version).apply { text = "0.4.132"; setOnClickListener { DialogUtils.openLink(this@PortalActivity, "market://details?id=$packageName") } }
    
        // 底部按钮
        findViewById<View>(R.id.copy_log_file).setOnClickListener { startActivity(Intent(this, K2InfoActivity::class.java)) }

        // Back is intercepted for the whole lifetime of the activity, so it always asks for
        // confirmation instead of finishing directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { showExitConfirmDialog() }
        })

        // 视频引导按钮处理
        val videoTutorial = SessionStore.getSavedInitData(this).videoTutorial
        // When the saved InitData has no video tutorial, the whole entry is hidden. Otherwise
        // RegionChecker picks the cn or gb link and update time.
        if (videoTutorial == null) {
            videoTutorialBadgeContainer.visibility = View.GONE
        } else {
            videoTutorialBadgeContainer.visibility = View.VISIBLE
            val badgeManager = BadgeManager.getInstance(this)
            val checkType = "video_tutorial"
            videoTutorialBadgeContainer.tag = checkType
            // The container's tag is set to the check type before observeBadge, and the same
            // string is used for every BadgeManager call on this entry.
            videoTutorialBadgeContainer.observeBadge(this, badgeManager)
            val updateTime = if (RegionChecker.shouldMaskEncodedPackageName()) videoTutorial.cnUpdateTime else videoTutorial.gbUpdateTime
            val link = if (RegionChecker.shouldMaskEncodedPackageName()) videoTutorial.cnLink else videoTutorial.gbLink
            videoTutorialButton.setOnClickListener {
                badgeManager.markAsRead(checkType)
                // After markAsRead the badge state is read again and pushed to the container, so
                // the dot clears right away, before the tutorial opens.
                videoTutorialBadgeContainer.setBadge(badgeManager.getBadgeState(checkType))
                Analytics.openVideoTutorial(this, link)
            }
            // The tutorial's update time is recorded first, so getBadgeState on the next line
            // reflects any content newer than the last read.
            badgeManager.updateBadgeTimestamp(updateTime, checkType)
            videoTutorialBadgeContainer.setBadge(badgeManager.getBadgeState(checkType))
        }

        // 版本号红点处理
        val versionBadgeManager = BadgeManager.getInstance(this)
        val checkType="version"
        val versionBadgeContainer=findViewById<BadgeContainer>(R.id.versionBadgeContainer)
        versionBadgeContainer.tag = checkType
        versionBadgeContainer.observeBadge(this, versionBadgeManager)
        val updateTime=SessionStore.getSavedInitData(this).newestVersion
        // The versions are compared part by part as numbers. For example "0.4.132" against
        // "0.4.140" differs first at 132 < 140, so the result is negative: the badge timestamp is
        // set to now and the dot shows. An equal or smaller newestVersion marks the version badge
        // as read.
        if (AppUtils.compareVersions("0.4.132", updateTime) < 0) {
            versionBadgeManager.updateBadgeTimestamp(System.currentTimeMillis(), checkType)
        } else {
            versionBadgeManager.markAsRead(checkType)
        }
        versionBadgeContainer.setBadge(versionBadgeManager.getBadgeState(checkType))

        val shareCodeBadgeManager = BadgeManager.getInstance(this)
        useShareCodeBadgeContainer.tag = "share_code_usage_portal"
        useShareCodeBadgeContainer.observeBadge(this, shareCodeBadgeManager)
        // When a share code is already in use, the first page of 20 mappings is loaded, and that
        // result drives the cloud icon observer above, and the button opens the usage list.
        // Otherwise the button opens the share-code screen.
        if (SessionStore.isUseShareCode(this)) {
            mappingViewModel.loadMappings(this, 1, 20)
            // ActionClickListener2 kind 1: the usage list of the codes used.
            useShareCodeButton.setOnClickListener { shareCodeBadgeManager.markAsRead("share_code_usage_portal"); startActivity(Intent(this, ShareCodeUsageActivity::class.java)) }
        } else {
            useShareCodeButton.setOnClickListener { startActivity(Intent(this, UseShareCodeActivity::class.java)) }
        }

        val initData = SessionStore.getSavedInitData(this)
        // Each community link is shown only if its InitData flag is true.
        findViewById<View>(R.id.join_discord_group).visibility = if (initData.showDiscordGroup) View.VISIBLE else View.GONE
    
        findViewById<View>(R.id.join_telegram_group).visibility = if (initData.showTelegramGroup) View.VISIBLE else View.GONE
    
        findViewById<View>(R.id.join_whatsapp_group).visibility = if (initData.showWhatsAppGroup) View.VISIBLE else View.GONE
        findViewById<View>(R.id.join_qq_group).visibility = if (initData.showQQGroup) View.VISIBLE else View.GONE


        val channelInfo = ChannelHelper.getChannelInfo(this)
        // Only for the "wm" channel is the partner panel hidden; every other channel keeps it.
        if (channelInfo.ch == "wm") {
            findViewById<View>(R.id.partnerPkAdPanel).visibility = View.GONE
        }

        // 强制更新检查
        showForceUpdateDialog(initData)

        // 处理退出标志
        if (intent.getBooleanExtra("exit", false) || intent.getBooleanExtra("EXIT", false)) {
            showExitConfirmDialog()
        }

        // 埋点：首页浏览
        Analytics.trackEvent(this, "home", "showed", if (k2ViewModel.hasReader.value == true) "Y" else "N")

        // app 启动次数++
        val prefs = reviewManager.prefs
        // Read-modify-write of the launch counter, run once per onCreate, so recreation after a
        // rotation also counts. apply() writes to disk asynchronously.
        val count = prefs.getInt("app_launch_count", 0)
        prefs.edit().putInt("app_launch_count", count + 1).apply()

        if (!delayedStartPosted) {
                    delayedStartPosted = true
            // After 500 ms the guide is marked as done, but only if CoreService (which shows the
            // floats) is running at that moment.
            Handler(Looper.getMainLooper()).postDelayed({
                if (CoreServiceStarter.isRunning(this)) {
                    SessionStore.setUserHasDoneGuide(this, true)
                }
            }, 500)
        }
    }

    /**
     * setIntent replaces the stored intent, so later getIntent calls see this one. A relaunch
     * carrying exit=true into the existing instance also shows the exit dialog.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent.getBooleanExtra("exit", false) || intent.getBooleanExtra("EXIT", false)) {
            showExitConfirmDialog()
        }
    }

    override fun onDestroy() {
        registeredFloatStatusReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        registeredFloatStatusReceiver = null
        super.onDestroy()
    }

    /**
     * Runs on every return to the screen. It closes a finished battery dialog, rechecks
     * permissions, retries the gated CoreService start and, when a share code is in use, reloads
     * the first mapping page.
     */
    override fun onResume() {
        super.onResume()

        if (!delayedStartPosted) {
                    delayedStartPosted = true
            Handler(Looper.getMainLooper()).postDelayed({
                if (CoreServiceStarter.isRunning(this)) {
                    SessionStore.setUserHasDoneGuide(this, true)
                }
            }, 500)
        }

        // 电池优化检查 - 用户设置完成回来后自动关闭弹窗
        if (PermissionUtils.isIgnoringBatteryOptimizations(this)) {
            batteryOptimizationDialog?.dismiss()
        }

        permissionManager.recheckPermissions()
        if (!StartGate.tryAcquire(this, "ensureStarted:connectReader")) {
            AppLogger.log("CoreService ensureStarted deferred: connectReader")
        } else {
            AppLogger.log("CoreService ensureStarted: connectReader")
            val serviceIntent = Intent(this, CoreService::class.java)
            serviceIntent.action = "com.daldevan.master.action.ENSURE_ALIVE"
            if ("connectReader".isNotBlank()) {
                serviceIntent.putExtra("extra_reason", "connectReader")
            }
            CoreServiceStarter.sendIntent(this, serviceIntent)
        }

        // 刷新映射列表
        if (SessionStore.isUseShareCode(this)) {
            mappingViewModel.loadMappings(this, 1, 20)
        }

        showForceUpdateDialog(SessionStore.getSavedInitData(this))
    }

    /** PortalClickListener kind 5; the tree does not say which action it is. */
    fun runPrimaryAction() = DialogUtils.showToast(this, R.string.under_development)

    // 检查权限决定是否可以跳转
    fun openMappingEditorIfPermitted() {
        if (k2ViewModel.hasReader.value == false) { Toast.makeText(this, R.string.error_no_device, Toast.LENGTH_SHORT).show(); return }
        val permissionList = permissionManager.items
        var allGranted = permissionList == null || permissionList.isEmpty()
        if (!allGranted) {
             allGranted = true
             for (item in permissionList) {
                 if (!item.check()) {
                     allGranted = false
                     break
                 }
             }
        }
        if (!allGranted) { permissionManager.requestPermissions(null) { openMappingEditorIfPermitted() }; return }       
        startActivity(Intent(this, EditMappingAppsActivity::class.java))
    }

    /**
     * Permissions are rechecked before the gate, so a grant the user just made is seen by the next
     * check even when the service start is refused.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        permissionManager.recheckPermissions()

        if (!StartGate.tryAcquire(this, "ensureStarted:connectReader")) {
            AppLogger.log("CoreService ensureStarted deferred: connectReader")
            return
        }
        AppLogger.log("CoreService ensureStarted: connectReader")
        val serviceIntent = Intent(this, CoreService::class.java)
        serviceIntent.action = "com.daldevan.master.action.ENSURE_ALIVE"
        if ("connectReader".isNotBlank()) {
            serviceIntent.putExtra("extra_reason", "connectReader")
        }
        CoreServiceStarter.sendIntent(this, serviceIntent)
    }

    // 显示强制更新弹窗
    fun showForceUpdateDialog(initData: InitData?) {
        val isForceUpdateRequired = initData?.enableForceUpdate == true
        if (!isForceUpdateRequired || forceUpdateShown || isFinishing || isDestroyed) {
            return
        }
        forceUpdateShown = true

        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.force_update)
            .setMessage(R.string.force_update_message)
            .setPositiveButton(android.R.string.yes, null)
            .setIcon(R.drawable.ic_alert)
            .setCancelable(false)
            .create()

        dialog.setOnShowListener {
            // The listener is attached in onShowListener because getButton returns the button only
            // after the dialog is shown. Replacing the button's listener means the dialog is
            // dismissed explicitly here before the app's store page opens.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                dialog.dismiss()
                forceUpdateShown = false
                DialogUtils.openLink(this, "market://details?id=$packageName")
            }
        }
        showStyledDialog(dialog)
    }

    /**
     * The system "yes" label sits on the negative button and finishes the activity; "no" is the
     * positive button with no action, so it only closes the dialog.
     */
    fun showExitConfirmDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.exit_app)
            .setMessage(R.string.are_you_sure_to_exit)
            .setNegativeButton(android.R.string.yes) { _, _ -> finish() }
            .setPositiveButton(android.R.string.no, null)
            .setIcon(R.drawable.ic_alert)
            .create()
            .also { showStyledDialog(it) }
    }

    /**
     * The dialog must be shown before getButton can return its buttons. Callers must set both a
     * positive and a negative button, because the results here are used without null checks.
     */
    fun showStyledDialog(dialog: AlertDialog) {
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this.getColor(R.color.blue))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(this.getColor(R.color.background))
    }

    /**
     * The neutral button starts disabled, and the runnable is posted at once and then every
     * second. It counts 6 down to 0: the count reaches 0 at about 5 s, and the tick at about 6 s
     * enables the button. The positive listener replaces the default click handling, so onPositive
     * runs without closing the dialog. Neutral runs onNeutral and then dismisses. Any dismissal
     * removes the pending tick before onDismissCallback runs, and the dialog is returned so the
     * caller can close it later.
     */
    fun showCountdownDialog(title: Int, message: Int, onNegative: () -> Unit, onNeutral: () -> Unit, onPositive: () -> Unit, onDismissCallback: (() -> Unit)?): AlertDialog {
        val dialog = AlertDialog.Builder(this)
            .setTitle(title).setMessage(message)
            .setNegativeButton(R.string.cancel) { _, _ -> onNegative.invoke() }
            .setNeutralButton(R.string.ignore, null)
            .setPositiveButton(R.string.go_to_settings, null)
            .setCancelable(false).create()

        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(this.getColor(R.color.blue))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(this.getColor(R.color.background))

        val btnNeutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
        btnNeutral?.setTextColor(this.getColor(R.color.background))
        btnNeutral?.isEnabled = false
        var countdownSeconds = 6
        val handler = Handler(Looper.getMainLooper())
        val countdownRunnable = object : Runnable {
            override fun run() {
                if (countdownSeconds > 0) {
                    btnNeutral?.text = getString(R.string.ignore)
                    countdownSeconds--
                    handler.postDelayed(this, 1000)
                } else {
                    btnNeutral?.text = getString(R.string.ignore)
                    btnNeutral?.isEnabled = true
                    btnNeutral?.setTextColor(this@PortalActivity.getColor(R.color.background))
                }
            }
        }
        handler.post(countdownRunnable)
        btnNeutral?.setOnClickListener { onNeutral.invoke(); dialog.dismiss() }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener { onPositive.invoke() }
        dialog.setOnDismissListener { handler.removeCallbacks(countdownRunnable); onDismissCallback?.invoke() }
        return dialog
    }
}
