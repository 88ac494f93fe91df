/*
 * Handles every tappable row of the settings screen with one listener class whose actionId, fixed
 * at construction, picks the action. Most branches start another screen, show a toast, or build a
 * dialog. Dialog buttons are handled by sibling listener classes that also take numeric ids.
 * Engine-dependent actions first check the engine's running state. Live-stream actions resolve the
 * current mode from the cached value, falling back to the stored preference, and write the
 * normalized value back to the cache. Any id not matched by a branch opens the user info screen.
 */
package com.daldevan.master

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Toast
import com.daldevan.base.utils.ConfigStore
import app.core.DialogUtils
import app.overlay.BridgeClientHandler
import app.overlay2.CaptureApps
import app.prefs.PrefsStore
import app.stats.LiveStreamController
import app.account.SessionStore

/**
 * Each row gets its own instance, since actionId alone decides the behaviour of onClick.
 */
class SettingsClickListener(
    val activity: SettingsActivity,
    val actionId: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                // The switch is forced unchecked in both cases. When hybrid mode is off, it can
                // only be turned on through the dialog, and only while the engine is running. When
                // it is on, it is turned off directly.
                if (!CoreRuntime.getGlobalConfig().hybridMode) {
                    activity.hybridModeSwitch.isChecked = false
                    // Only a false result shows the closed-engine tip; any other result opens the
                    // hybrid mode dialog.
                    if (activity.k2ViewModel.hasReader.value == false) {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.daldevan_close_tip),
                            Toast.LENGTH_SHORT,
                        ).show()
                    } else {
                        activity.showHybridModeDialog()
                    }
                } else {
                    activity.hybridModeSwitch.isChecked = false
                    activity.setHybridMode(false)
                }
            }
            1 -> activity.startActivity(Intent(activity, VipActivity::class.java))
            // The style and resolution screens are named, not referenced, until they are built.
            2 -> activity.startActivity(Intent().setClassName(activity, "com.daldevan.master.StyleActivity"))
            3 -> activity.startActivity(Intent(activity, DevicesActivity::class.java))
            4 -> activity.startActivity(Intent().setClassName(activity, "com.daldevan.master.ResolutionSettingsActivity"))
            // Clears the "isHideK2er" flag, then shows a confirmation toast.
            5 -> {
                PrefsStore.putBoolean(activity, "isHideK2er", false)
                Toast.makeText(
                    activity,
                    activity.getString(R.string.OK),
                    Toast.LENGTH_SHORT,
                ).show()
            }
            6 -> {
                // The entries and values arrays are parallel. The listener gets both, so it can map
                // the tapped index to its value.
                val engineEntries = activity.resources.getStringArray(R.array.app_language_names)
                val engineValues = activity.resources.getStringArray(R.array.app_language_values)
                AlertDialog.Builder(activity).apply {
                    setTitle(R.string.choose_k2_engine)
                    setItems(
                        engineEntries,
                        SettingsDialogClickListener2(activity, engineEntries, engineValues, 0),
                    )
                }.create().show()
            }
            7 -> {
                // The update is recorded, and the .updatecore flag is written, before the bridge
                // client is asked to exit. When the engine is not running, only the tip is shown.
                if (activity.k2ViewModel.hasReader.value == true) {
                    ConfigStore.setFlagFile(ConfigStore.getInstance().buildPath(".updatecore"), true)
                    BridgeClientHandler.mainInstance.exit()
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.k2_engine_restart_tip),
                        Toast.LENGTH_LONG,
                    ).show()
                } else {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.daldevan_close_tip),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            8 -> {
                // The log files are deleted and the log size display is refreshed right after.
                activity.getExternalFilesDir("log")?.listFiles()?.forEach { it.delete() }
                activity.updateLogSize()
            }
            9 -> DialogUtils.showMessage(activity, R.string.backup_folders_cleared)
            10 -> {
                // The list order fixes the dialog index. On Android 12 (S) and later, mode 2 sits
                // between 0 and 1, so a current mode of 1 shows at index 2.
                val modeValues =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        listOf(0, 2, 1)
                    } else {
                        listOf(0, 1)
                    }
                val modeLabels =
                    modeValues
                        .map { mode ->
                            when (mode) {
                                2 ->
                                    activity.getModeLabel(mode) +
                                        "\n" +
                                        activity.getString(R.string.live_stream_hardware_mode_summary)
                                1 ->
                                    activity.getModeLabel(mode) +
                                        "\n" +
                                        activity.getString(R.string.live_stream_h264_compatible_mode_summary)
                                else -> activity.getModeLabel(mode)
                            }
                        }
                        .toTypedArray()
                // Cached mode first, then the stored one; values outside 0..2 fall back to 0.
                val cachedMode = LiveStreamController.cachedMode
                val currentMode: Int? =
                    if (cachedMode != null) {
                        cachedMode.toInt()
                    } else {
                        val storedMode = PrefsStore.getInt(activity, 0, "live_stream_mode_v1")
                        if (storedMode != null) {
                            var mode: Int = storedMode
                            if (mode != 0 && mode != 1 && mode != 2) {
                                mode = 0
                            }
                            LiveStreamController.cachedMode = mode
                            mode
                        } else {
                            null
                        }
                    }
                // A null mode counts as 0. A mode missing from the list, such as 2 on a pre-S
                // device, gives indexOf -1, which falls back to index 0.
                val currentIndex = modeValues.indexOf(currentMode ?: 0).takeIf { it >= 0 } ?: 0
                AlertDialog.Builder(activity)
                    .setTitle(R.string.choose_live_stream_mode)
                    .setSingleChoiceItems(
                        modeLabels,
                        currentIndex,
                        ChannelSelectClickListener(activity, modeValues, 0),
                    )
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
            11 -> {
                // Same resolution as the mode chooser above.
                val cachedMode = LiveStreamController.cachedMode
                val currentMode: Int? =
                    if (cachedMode != null) {
                        cachedMode.toInt()
                    } else {
                        val storedMode = PrefsStore.getInt(activity, 0, "live_stream_mode_v1")
                        if (storedMode != null) {
                            var mode: Int = storedMode
                            if (mode != 0 && mode != 1 && mode != 2) {
                                mode = 0
                            }
                            LiveStreamController.cachedMode = mode
                            mode
                        } else {
                            null
                        }
                    }
                // Mode 0, or no resolvable mode, disables the self test and returns before any
                // dialog is built.
                if ((currentMode ?: 0) == 0) {
                    DialogUtils.showShortMessage(activity, R.string.live_stream_test_auto_disabled)
                    return
                }
                // The three labels are passed by position, and the listener receives the channels
                // list with id 1.
                val channels = CaptureApps.captureApps
                AlertDialog.Builder(activity)
                    .setTitle(R.string.live_stream_test_select_title)
                    .setItems(
                        arrayOf(
                            activity.getString(R.string.live_stream_self_test_encoder),
                            activity.getString(R.string.live_stream_self_test_audio),
                            activity.getString(R.string.live_stream_self_test_decoder),
                        ),
                        ChannelSelectClickListener(activity, channels, 1),
                    )
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
            12 -> {
                val deviceInfo = SessionStore.deviceInfo
                // A one-element array holding the feedback address from resources, as the EMAIL
                // extra expects an array.
                val recipient = arrayOf("")
                recipient[0] = activity.getString(R.string.feedback_email)
                var subject = activity.getString(R.string.feedback_subject)
                // The subject gets a fixed version string. When device info is present, its bd,
                // md, mem and apilv fields are appended as well.
                if (deviceInfo != null) {
                    subject = subject + " - 0.4.132 " + deviceInfo.bd + " " + deviceInfo.md + "(" + deviceInfo.mem + ") - " + deviceInfo.apilv
                } else {
                    subject = subject + " - 0.4.132"
                }
                // Text for the fallback dialog: the mail body, the address, and the log note.
                val anticrashLog = activity.getString(R.string.feedback_mail_body) +
                        "\n\n" + recipient[0] +
                        "\n\n" + activity.getString(R.string.feedback_anticrash_log)
                // SENDTO with a mailto: URI resolves only to apps that handle email.
                val intent = Intent("android.intent.action.SENDTO").apply {
                    data = Uri.parse("mailto:")
                    putExtra("android.intent.extra.EMAIL", recipient)
                    putExtra("android.intent.extra.SUBJECT", subject)
                }
                // When no activity resolves the intent, the dialog is shown instead, so
                // startActivity is never called without a handler.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                } else {
                    val dialog = AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.feedback_subject))
                        .setMessage(anticrashLog)
                        .setPositiveButton(
                            R.string.OK,
                            null
                        )
                        .create()
                    dialog.show()
                    // getButton returns the button only after show, so the colour is set
                    // afterwards.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(activity.getColor(R.color.secondaryColor))
                }
            }
            // Opens the app's store page, where the user can leave a review.
            13 -> {
                val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
                if (market.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(market)
                } else {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)))
                }
            }
            14 -> {
                val deviceInfo = SessionStore.deviceInfo
                // Copies the device uuid under the label "UUID" and shows it. Without device info,
                // nothing happens.
                if (deviceInfo != null) {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("UUID", deviceInfo.uuid))
                    Toast.makeText(activity, deviceInfo.uuid, Toast.LENGTH_LONG).show()
                }
            }
            15 ->
                DialogUtils.showDialog(
                    activity,
                    activity.getString(R.string.status),
                    activity.getString(R.string.updateing_anticrash_info),
                    false
                )
            16 ->
                DialogUtils.showDialog(
                    activity,
                    activity.getString(R.string.how_to_reset_k2er),
                    activity.getString(R.string.how_to_reset_k2er_detail),
                    false
                )
            17 -> DialogUtils.showMessage(activity, R.string.cloud_mapping_file_removed)
            18 -> {
                // Yes and No go to SettingsDialogClickListener with ids 0 and 1, and Cancel only
                // closes the dialog.
                val dialog =
                    AlertDialog.Builder(activity).apply {
                        setTitle(activity.getString(R.string.shutdown_k2_engine))
                        setMessage(activity.getString(R.string.are_you_sure))
                        setPositiveButton(
                            R.string.yes,
                            SettingsDialogClickListener(activity, 0),
                        )
                        setNegativeButton(
                            R.string.no,
                            SettingsDialogClickListener(activity, 1),
                        )
                        setNeutralButton(
                            R.string.cancel,
                            null,
                        )
                    }.create()
                // The buttons exist once the dialog shows, so their colours are set then.
                dialog.setOnShowListener {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getColor(R.color.positive_button))
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getColor(R.color.negative_button))
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(activity.getColor(R.color.neutral_button))
                }
                dialog.show()
            }
            else -> activity.startActivity(Intent(activity, UserInfoActivity::class.java))
        }
    }
}
