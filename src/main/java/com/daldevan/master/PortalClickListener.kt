/*
 * Dispatches taps on the portal screen by the requestCode fixed at construction, so one listener
 * class serves many views. Each code opens an activity, a link or a dialog, or changes state kept
 * on the PortalActivity such as tapCounts, tapTimes and pendingRequest. Links come from
 * SessionStore's init data, read again on each tap. Codes 12 and 13, and any code without its
 * own branch, only show an under-development toast.
 */
package com.daldevan.master

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.account.SessionStore
import app.core.DialogUtils

/**
 * requestCode selects the branch in onClick, and every branch reads or mutates the same activity.
 */
class PortalClickListener(val activity: PortalActivity, val requestCode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (requestCode) {
            0 -> {
                // Settings are reloaded on every tap of this button before branching.
                CoreSettings.getInstance().load()
                // With vipActive set, the user is asked to confirm clearing paired devices, and
                // PortalDialogListener with code 2 handles the positive button.
                if (activity.vipActive) {
                    val dialog = AlertDialog.Builder(activity)
                        .setTitle(R.string.found_paired_device)
                        .setMessage(R.string.clear_paired_devices_confirm)
                        .setPositiveButton(R.string.clear_paired_devices, PortalDialogListener(activity, 2))
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                    activity.showStyledDialog(dialog)
                } else {
                    // Both permissions must be granted before pairing starts; otherwise they are
                    // requested and UnitCallback with code 1 receives the result.
                    val list = listOf(
                        activity.getString(R.string.perm_nearby_devices),
                        activity.getString(R.string.perm_notifications)
                    )
                    if (activity.permissionManager.allGranted(list)) {
                        // The pairing service is started in the foreground only on API 30 and
                        // above, while the connection screen opens on every version.
                        if (Build.VERSION.SDK_INT >= 30) {
                            ContextCompat.startForegroundService(activity, Intent(activity, PairService::class.java))
                        }
                        activity.startActivity(Intent(activity, ConnectionActivity::class.java))
                    } else {
                        activity.permissionManager.requestPermissions(list, PortalActionLambda(activity, 1))
                    }
                }
            }
            1 -> {
                // Init data is fetched on each tap rather than cached in the listener.
                val initData = SessionStore.getInitData(activity)
                DialogUtils.openLink(activity, initData.whatsappGroupLink)
            }
            2 -> {
                activity.startActivity(Intent(activity, VipActivity::class.java))
            }
            3 -> {
                activity.startActivity(Intent(activity, DevicesActivity::class.java))
            }
            4 -> {
                activity.startActivity(Intent(activity, CloudMappingFilesActivity::class.java))
            }
            5 -> {
                activity.runPrimaryAction()
            }
            // Two codes share the secondary action, so either view can trigger it.
            6, 7 -> {
                activity.openMappingEditorIfPermitted()
            }
            8 -> {
                // Shows a message dialog instead of opening the group link, which code 9 does.
                DialogUtils.showMessage(activity, R.string.discord_group_guide_title)
            }
            9 -> {
                val initData = SessionStore.getInitData(activity)
                DialogUtils.openLink(activity, initData.discordGroupLink)
            }
            10 -> {
                val initData = SessionStore.getInitData(activity)
                val pm = activity.packageManager
                val tgGroupLink = initData.tgGroupLink
                try {
                    // getPackageInfo throws NameNotFoundException when the messenger package is
                    // absent, which routes to the plain view intent below.
                    pm.getPackageInfo("org.telegram.messenger", 1)
                    try {
                        // This intent and both fallbacks use the view action with the same group
                        // link.
                        val tgIntent = Intent("android.intent.action.VIEW")
                        tgIntent.setData(Uri.parse(tgGroupLink))
                        activity.startActivity(tgIntent)
                    } catch (e: ActivityNotFoundException) {
                        activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(tgGroupLink)))
                    }
                } catch (e2: PackageManager.NameNotFoundException) {
                    activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(tgGroupLink)))
                }
            }
            11 -> {
                val initData = SessionStore.getInitData(activity)
                val key = initData.qGroupConfig.key
                try {
                    val intent = Intent()
                    // The config key is appended raw to the end of the pre-encoded URL.
                    intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key))
                    activity.startActivity(intent)
                } catch (e3: Exception) {
                    // Opening the group may fail; the group id is still copied below
                }
                (activity.getSystemService("clipboard") as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText("label", SessionStore.getInitData(activity).qGroupConfig.id))
                Toast.makeText(activity, R.string.q_group_copied, Toast.LENGTH_SHORT).show()
            }
            12 -> {
                DialogUtils.showToast(activity, R.string.under_development)
            }
            13 -> {
                DialogUtils.showToast(activity, R.string.under_development)
            }
            14 -> {
                // The labels become the dialog items, and the values array is handed to
                // DisplayListener with code 2, which handles the choice.
                val labels = activity.resources.getStringArray(R.array.cast_display_options)
                val values = activity.resources.getStringArray(R.array.cast_display_values)
                val builder3 = AlertDialog.Builder(activity)
                    .setTitle(R.string.cast_display_choose)
                    .setItems(labels, DisplayListener(activity, 2, values))
                builder3.create().show()
            }
            15 -> {
                activity.startActivity(Intent(activity, SettingsActivity::class.java))
            }
            16 -> {
                // Five taps, each within two seconds of the first, open the info screen
                val currentTime = System.currentTimeMillis()
                // Example: taps at 0, 400, 900, 1500 and 1900 ms count 1 to 5, which opens the
                // info screen and resets both fields. If the fifth tap instead lands at 2100 ms,
                // it is more than 2000 ms after the start, so the count restarts at 1 with 2100 as
                // the new start time.
                if (activity.tapCounts[0] != 0 && currentTime - activity.tapTimes[0] <= 2000L) {
                    activity.tapCounts[0] = activity.tapCounts[0] + 1
                    if (activity.tapCounts[0] == 5) {
                        activity.startActivity(Intent(v.context, K2InfoActivity::class.java))
                        activity.tapCounts[0] = 0
                        activity.tapTimes[0] = 0L
                    }
                } else {
                    activity.tapTimes[0] = currentTime
                    activity.tapCounts[0] = 1
                }
            }
            17 -> {
                val initData = SessionStore.getInitData(activity)
                val baseUrl = initData.faqConfig.baseUrl
                // Mode 0 is MODE_PRIVATE, and a missing language_key yields null, which selects
                // the default page.
                val prefs = activity.getSharedPreferences("language_settings", 0)
                val lang = prefs.getString("language_key", null)
                // Example: a stored language of zh-CN gives baseUrl + faq_zh.html, while null or
                // en gives baseUrl + faq.html; the prefix check is case-sensitive.
                DialogUtils.openWebPage(activity, baseUrl + "faq" +
                        (if (lang != null && lang.startsWith("zh", false)) "_zh.html" else ".html"),
                        "FAQ", false)
            }
            18 -> {
                activity.startActivity(Intent("android.intent.action.VIEW",
                        Uri.parse(activity.getString(R.string.buy_aliases_cdkey_url))))
                // Replace any pending delayed task with a new one
                val pending = activity.pendingRequest
                // Without removing the old callback, repeated taps would queue several
                // FloatRequest runs on the handler.
                if (pending != null) {
                    activity.handler.removeCallbacks(pending)
                }
                val request = FloatRequest(activity, 0)
                activity.pendingRequest = request
                // The new request runs one second after the browser intent is sent and stays
                // reachable through pendingRequest so a later tap can cancel it.
                activity.handler.postDelayed(request, 1000L)
            }
            else -> {
                DialogUtils.showToast(activity, R.string.under_development)
            }
        }
    }
}
