/*
 * Dispatches a dialog button click to one of seven actions picked by kind, casting owner and
 * payload to the types that action expects, so a mismatched kind fails with a ClassCastException
 * only when clicked. Kinds 0 and 1 start a preflight or open notification settings, kinds 2 and 3
 * show a toast and then queue a task or copy text to the clipboard, kind 4 records a self-test
 * result and toasts a verdict, kind 5 starts order verification with a delayed poll, and any other
 * kind opens the store page.
 */
package com.daldevan.master

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import app.activation.Decision
import app.analytics.TaskRunnable
import app.core.BadgeStore
import app.core.SupportUtils
import app.stats.LiveStreamController
import locale.ContextHelper
import logging.Logger2
import app.prefs.PrefsStore
import tasks.TaskRunner

// Click handler shared by several dialogs; kind selects the action, owner and payload are its inputs.
class DialogActionListener(private val owner: Any, private val kind: Int, private val payload: Any) : DialogInterface.OnClickListener {
    /**
     * w is the clicked item index and is used as an array index in kinds 2 and 4; the else branch
     * tries a market URI, falls back to the web page, and sets user_reviewed to true even when
     * both launches fail.
     */
    override fun onClick(d: DialogInterface, w: Int) { when (kind) {
        0 -> (owner as ConnectionActivity).startPreflight(payload as Decision)
        1 -> (owner as PortalActivity).startActivity(Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE",(payload as Context).packageName))
        2 -> { owner as PortalActivity; ContextHelper.showToastMessage(owner,(payload as Array<String>)[w]); TaskRunner.submit(ActionCallback.ACTION_7, ActivityTask(owner,8)) }
        3 -> { val a = owner as SettingsActivity; val text = payload as String; val cm = a.getSystemService("clipboard") as android.content.ClipboardManager; cm.setPrimaryClip(android.content.ClipData.newPlainText("demoapp-live-stream-diagnostics", text)); SupportUtils.showToastRes(a, R.string.copied) }
        4 -> {
            // channel is read before sendSelfTestResult runs, so the toast decision uses the value
            // held at click time.
            val a = owner as SettingsActivity; val results = payload as Array<String>; val result = results[w]; val channel = a.pendingChannel; a.sendSelfTestResult(result)
            if (channel != null) {
                val msg = if (result == "pass") a.getString(2131886609)
                else if (result == "blackbox") {
                    // An out-of-range stored mode is treated as 0 and cached as such.
                    val mode = LiveStreamController.cachedMode ?: PrefsStore.getInt(a, 0, "live_stream_mode_v1")?.let { if (it in 0..2) it else 0 }?.also { LiveStreamController.cachedMode = it } ?: 0
                    // Only mode 2 selects the recorded wording; modes 0 and 1 share the plain one.
                    if (mode == 2) a.getString(R.string.live_stream_blackbox_recorded) else a.getString(R.string.live_stream_blackbox)
                }
                else {
                    // A channel with no stored verification counts as 0, so a first visible result
                    // gives 1 and the failure toast, while one earlier success gives 2 and the
                    // confirmed toast.
                    val count = (LiveStreamController.readVerification(a)[channel]?.visibleCount ?: 0) + 1
                    if (count >= 2) a.getString(R.string.live_stream_confirmed) else a.getString(R.string.live_stream_self_test_failed)
                }
                // The status refresh only happens when a pending channel existed.
                SupportUtils.showToastMessage(a, msg); a.updateLiveStreamStatus()
            }
        }
        5 -> {
            val a = owner as VipActivity
            val orderId = payload as String
            a.apiViewModel.verifyOrder(a, orderId)
            // The earlier poll is cancelled before uiHandler and pollTask are replaced, so it
            // still works on the previous handler and task.
            a.cancelPendingPoll()
            val startedAt = System.currentTimeMillis()
            val handler = Handler(Looper.getMainLooper())
            a.uiHandler = handler
            val task = TaskRunnable(startedAt, a, orderId)
            a.pollTask = task
            // The first poll runs one pollIntervalMillis after the click, not immediately.
            handler.postDelayed(task, a.pollIntervalMillis)
            SupportUtils.showListenerDialog(a, a.getString(2131886873), a.getString(2131886908), 10,
                VipActionCallback(a, orderId, 1))
            // The dialog is dismissed only after the follow-up dialog has been shown.
            d.dismiss()
        }
        else -> { val a = owner as BadgeStore; val act = payload as Activity; try { val uri = android.net.Uri.parse("market://details?id=${act.packageName}"); val intent = Intent(Intent.ACTION_VIEW, uri).apply { addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK) }; act.startActivity(intent) } catch(e: Exception) { try { val web = android.net.Uri.parse("https://play.google.com/store/apps/details?id=${act.packageName}"); act.startActivity(Intent(Intent.ACTION_VIEW, web)) } catch(e2: Exception) { Logger2.error("Failed to open Play Store", e2) } }; (a.prefs as SharedPreferences).edit().putBoolean("user_reviewed", true).apply() }
    } }
}
