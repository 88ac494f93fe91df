/*
 * Runs the launch screen: on special channels it first blocks on a privacy dialog whose policy and
 * agreement names are tappable links, and only after the user agrees does it call initAds, while
 * other channels call initAds at once. initAds sets up the view models, decides whether ads may
 * show, starts the consent request, queues startup tasks, and races the splash ad against a 3
 * second timer that both end in the same SplashAdTask built around one AtomicBoolean.
 * copyAssetDirectory mirrors an asset tree onto disk through temporary files, and zipErrorLog
 * packs a pending err.txt into a .crash archive.
 */
package com.daldevan.master

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.account.ApiViewModel
import app.account.SessionStore
import app.account.SettingsViewModel
import ads.manager.AdManager
import app.di.Analytics
import channel.ChannelHelper
import consent.AdConsentManager
import consent.AdConsentManagerBuilder
import handlers.ConsentErrorCallback
import hooks.ConsentCallback
import logging.AppLogger
import region.RegionChecker
import runnables.DelayedRunnable
import tasks.StatusRepository
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class SplashActivity : BaseActivity() {
    /**
     * Assigned only inside initAds, so reading it while the privacy dialog is still waiting throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adConsentManager: AdConsentManager
    lateinit var userViewModel: SettingsViewModel
    lateinit var settingsViewModel: ApiViewModel
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing.
     */
    var dialog: AlertDialog? = null
    var isLoadingAds = false
    var hasNavigated = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        RegionChecker.check(this, null)
        super.onCreate(savedInstanceState)
        // FLAG_LAYOUT_NO_LIMITS lets the splash layout extend under the system bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        setContentView(R.layout.splash)
        
        // Show privacy dialog first
        if (ChannelHelper.isSpecialChannel(this) && !SessionStore.isPrivacyAgreed(this)) {
            val title = getString(R.string.title_policy)
            val toS = getString(R.string.label_server_agreement)
            // Both names are formatted into msg, which is why the indexOf lookups below can find
            // them and turn them into links.
            val msg = getString(R.string.message_policy_and_server_agreement, title, toS)
            
            val spannableMessage = SpannableString(msg)
            // indexOf finds only the first occurrence; if a translation leaves the title out it
            // returns -1 and the span is skipped.
            val startIndex = msg.indexOf(title)
            val endIndex = startIndex + title.length
            if (startIndex != -1) {
                spannableMessage.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            WebViewActivity.openWebActivity(this@SplashActivity, "policy")
                        }
                    },
                    startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            
            val startIndex2 = msg.indexOf(toS)
            val endIndex2 = startIndex2 + toS.length
            if (startIndex2 != -1) {
                spannableMessage.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            WebViewActivity.openWebActivity(this@SplashActivity, "agreement")
                        }
                    },
                    startIndex2, endIndex2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            
            // With setCancelable(false), back presses and outside taps cannot close the dialog, so
            // the user must pick agree or disagree.
            dialog = AlertDialog.Builder(this)
                .setTitle(getString(R.string.label_tip))
                .setMessage(spannableMessage)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.label_agree)) { _, _ ->
                    SessionStore.setPrivacyAgreed(this@SplashActivity, true)
                    initAds()
                }
                .setNegativeButton(getString(R.string.label_disagree)) { _, _ ->
                    finish()
                }
                .create()
            
            // The dialog's message TextView and buttons are only reachable after show, so the
            // lookups below must follow this call.
            dialog?.show()
            
            // Get message TextView for link click
            val tvMessage = dialog?.findViewById<TextView>(android.R.id.message)
            // Without LinkMovementMethod the TextView ignores taps, and the ClickableSpan onClick
            // handlers never fire.
            tvMessage?.movementMethod = LinkMovementMethod.getInstance()
            // A highlight colour of 0 is fully transparent, so a tapped link leaves no coloured
            // box behind.
            tvMessage?.highlightColor = 0
            
            // Set button colors
            val okButton = dialog?.getButton(AlertDialog.BUTTON_POSITIVE)
            okButton?.setTextColor(getColor(R.color.label_color))
            val cancelButton = dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)
            cancelButton?.setTextColor(getColor(R.color.link_color))
        } else {
            initAds()
        }
        
        if (ChannelHelper.isSpecialChannel(this)) {
            val tvContact = findViewById<TextView>(2131297374)
            tvContact.apply {
                visibility = View.VISIBLE
                val string = text.toString()
                // Wraps the view's current text in u tags and parses it as HTML, which underlines
                // it; any markup characters already in the text are parsed as well.
                text = Html.fromHtml("<u>$string</u>")
            }
        }
        if (ChannelHelper.getChannelInfo(this).ch == "wm") {
            findViewById<View>(2131297375).setVisibility(View.GONE)
        }

        // Logged on every onCreate, whether or not the privacy dialog is shown.
        Analytics.logEvent(
            this@SplashActivity,
            "splash",
            "showed",
            "Y"
        )
    }
    
    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }
    
    /**
     * Called either from the agree button or directly from onCreate, exactly once per onCreate in
     * either case.
     */
    fun initAds() {
        val activity = this
        val app = application as? K2App
        // If the application is not a K2App, the safe cast gives null and SDK setup is skipped.
        app?.initializeSdk()
        // Scoped to this activity, so the same view model instances survive a configuration
        // change.
        userViewModel = ViewModelProvider(activity).get(SettingsViewModel::class.java)
        settingsViewModel = ViewModelProvider(activity).get(ApiViewModel::class.java)

        // Bound to the activity's lifecycle, so updates stop once it is destroyed.
        userViewModel.settingsStore.liveData.observe(activity, StateObserver(activity, 3))

        val isNonVipDevice = SessionStore.isNonVip(activity, SessionStore.getMembership(activity))
        
        // Ads stay off for members, when disabled remotely, or on special channels
        val adManager = AdManager.instance
        if (adManager == null) {
            AppLogger.debug("AdManager.enableAds ignored: manager is not initialized")
        } else {
            val isSpecialChannel = ChannelHelper.isSpecialChannel(adManager.context)
            // Ads are on only when all three checks pass; for example, a non-VIP user with the
            // global config enabled on an ordinary channel gets true, while any single false turns
            // them off.
            adManager.adsEnabled = isNonVipDevice &&
                AdManager.globalConfig.isEnable &&
                !isSpecialChannel
        }
        
        val builder = AdConsentManagerBuilder(this)
        builder.consentCallback = ConsentCallback(8)
        builder.errorCallback = ConsentErrorCallback(23)
        adConsentManager = builder.build()
        // Consent is requested on every splash start; results go to ConsentResultListener.
        adConsentManager.requestConsent(ConsentResultListener(this, 1))

        val configTask = SplashInitTask(this, 1)
        // Variant 3 is queued as the work and variant 1 follows it.
        StatusRepository.enqueue(SplashInitTask(this, 3), configTask)

        val nextTask = SplashInitTask(this, 2)
        AppLogger.info("AdManager load ad start")
        // One flag is shared by the ad path and the timeout, because both reach the same
        // onSplashDone instance.
        val adFinished = AtomicBoolean(false)
        val onSplashDone = SplashAdTask(adFinished, 5, nextTask)
        try {
            val k2App = application as? K2App
            k2App?.runWhenReady(this, SplashAdTask(this, 4, onSplashDone))
            // Go on after 3 seconds even if the splash ad never reports back
            window.decorView.postDelayed(DelayedRunnable(onSplashDone, 11), 3000L)
        } catch (e: Exception) {
            AppLogger.error("AdManager SplashAd general exception", e)
            // On failure onSplashDone runs at once, so the splash still moves on without waiting
            // for the timer.
            onSplashDone.invoke()
        }
    }
    
    /**
     * Returns true only if every file in the tree was copied and renamed; returns false if any
     * step failed or the top-level listing threw.
     */
    fun copyAssetDirectory(assetPath: String, destPath: String): Boolean {
        return try {
            val assets = this.assets
            val list = assets.list(assetPath) ?: return false
            // An empty listing returns true at once, and no destination folder is created.
            if (list.isEmpty()) return true
            
            val destDir = File(destPath)
            if (!destDir.exists()) {
                // The mkdirs result is only logged; if the folder is missing, the FileOutputStream
                // below throws and that file is counted as failed.
                val created = destDir.mkdirs()
                AppLogger.info("Creating directory: ${destDir.path} - Success: $created")
            }
            
            // Failures only clear this flag, so one bad file does not stop the remaining files
            // from being copied.
            var success = true
            for (filename in list) {
                val subList = assets.list("$assetPath/$filename")
                if (subList != null && subList.isNotEmpty()) {
                    // Directory
                    if (!copyAssetDirectory("$assetPath/$filename", "$destPath/$filename")) {
                        success = false
                    }
                } else {
                    // File
                    val destFile = File(destPath, filename)
                    // Copying into a .tmp sibling first means destFile never holds a partly
                    // written copy.
                    val tmpFile = File(destPath, "$filename.tmp")
                    
                    try {
                        assets.open("$assetPath/$filename").use { inputStream ->
                            FileOutputStream(tmpFile).use { outputStream ->
                                inputStream.copyTo(outputStream, 8192)
                                outputStream.flush()
                            }
                        }
                        
                        // 原子替换
                        var renamed = tmpFile.renameTo(destFile)
                        // renameTo can fail when the target already exists, so the old file is
                        // deleted and the rename tried once more.
                        if (!renamed) {
                            destFile.delete()
                            renamed = tmpFile.renameTo(destFile)
                        }
                        
                        if (renamed) {
                            AppLogger.info("Copied file: $filename to ${destFile.path}")
                        } else {
                            // The leftover temporary file is removed, so a failed copy does not
                            // leave .tmp files behind.
                            tmpFile.delete()
                            AppLogger.warn("Failed to atomically rename asset file: $filename")
                            success = false
                        }
                    } catch (e: IOException) {
                        tmpFile.delete()
                        AppLogger.error("Failed to copy asset file: $filename", e)
                        success = false
                    }
                }
            }
            success
        } catch (e: IOException) {
            AppLogger.error("Failed to get asset file list for path: $assetPath", e)
            false
        }
    }
    
    override fun onResume() {
        super.onResume()
        val app = application as? K2App
        // Passes no task, so each resume asks the application to run only its own ready handling.
        app?.runWhenReady(this, null)
    }

    companion object {
        /**
         * Does nothing when getExternalFilesDir returns null, for example when external storage is
         * unavailable, or when no err.txt exists.
         */
        @JvmStatic
        fun zipErrorLog(activity: SplashActivity) {
            val logDir = activity.getExternalFilesDir("log")
            if (logDir != null) {
                val errorFile = File(logDir, "err.txt")
                if (errorFile.exists()) {
                    // Non-alphanumeric characters in the device model become underscores, so
                    // SM-G991B becomes SM_G991B, and a timestamp keeps each archive name distinct.
                    val zipFileName = "err_${Build.MODEL.replace(Regex("[^A-Za-z0-9]"), "_")}_0.4.132_API${Build.VERSION.SDK_INT}_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}.crash"
                    val zipFile = File(logDir, zipFileName)
                    
                    try {
                        // Nested use blocks close the ZipOutputStream first, which writes the zip
                        // trailer before zipFile.length() is read.
                        FileInputStream(errorFile).use { fis ->
                            FileOutputStream(zipFile).use { fos ->
                                ZipOutputStream(fos).use { zos ->
                                    val entry = ZipEntry("err.txt")
                                    zos.putNextEntry(entry)
                                    
                                    // Copy file content
                                    fis.copyTo(zos, 8192)
                                    zos.closeEntry()
                                }
                            }
                        }
                        
                        // 检查 crash 文件大小，如果大于 20MB 则删除
                        if (zipFile.length() > 20L * 1024 * 1024) {
                            // Only archives within the size limit are kept, and only those queue
                            // the follow-up task below.
                            zipFile.delete()
                            AppLogger.info("Deleted err.crash as it was larger than 10MB")
                        } else {
                            AppLogger.info("Successfully zipped err.txt to err.crash")
                            // Runs SplashInitTask variant 0 with the default completion callback
                            // once a usable archive exists.
                            StatusRepository.enqueue(CompletionCallback.DEFAULT, SplashInitTask(activity, 0))
                        }
                        
                    } catch (e: Exception) {
                        zipFile.delete()
                        AppLogger.error("Error zipping err.txt", e)
                    } finally {
                        // Delete err.txt once the crash archive exists
                        if (zipFile.exists()) {
                            // After an oversized archive is deleted zipFile no longer exists, so
                            // err.txt is kept in that case.
                            errorFile.delete()
                            AppLogger.info("Deleted err.txt after zipping")
                        }
                    }
                }
            }
        }
    }
}
