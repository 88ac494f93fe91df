package app.overlay2

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView
import app.account.ResolutionSettings
import app.prefs.PrefsStore
import app.stats.LiveStreamController
import com.daldevan.master.AppDetailSettingsActivity
import com.daldevan.master.R
import com.daldevan.master.ResolutionSettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2

// The kinds of the merged SwitchClickListener (left out: its kinds 4, 7 and 8 need
// OverflowMenuListener, ConfigManager and AddSceneAction's other mode) that the scene
// and settings panels run, moved from it unchanged:
// 1 - the scene panel's detail button: the game's detail screen
// 5 - the settings row: StartupTask.MAIN_INIT's work, behind the VIP confirmation
// 6 - the settings panel's live-stream row: switches live-stream mode
// 9 - the quick-map row: resolution settings until their info dialog was shown, then the default resolution
// 10 - the black-screen button: resolution settings
class PanelSwitchClickListener(private val view: View, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                val ctx = view.context
                Logger2.info("gotoDetailPage")
                val intent = Intent(ctx, AppDetailSettingsActivity::class.java)
                intent.putExtra("app_package", FloatManager.instance.packageName)
                // The overlay context may not be an Activity; without NEW_TASK, startActivity
                // would throw.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intent)
            }
            5 -> {
                val ctx = view.context
                // StartupTask.MAIN_INIT (left out: it launches through the obfuscated coroutine
                // base) launches IoDispatchCoroutine's body: StartupCoroutine on the IO dispatcher,
                // which tells the engine screenMode 0.
                OverlayHelper.runWithConfirmation(ctx, null) {
                    GlobalScope.launch { withContext(Dispatchers.IO) { StartupCoroutine(2, null).invoke(this, null) } }
                }
            }
            6 -> {
                val ctx = view.context
                // A missing setting counts as 0, which the badge shows as OFF.
                val persisted = (LiveStreamController.readModeSetting(ctx)
                    ?: 0)
                // Any nonzero mode turns off; off turns on with the last used mode.
                val nextMode = if (persisted != 0) {
                    0
                } else {
                    // The default prefers mode 2 on Android 12 (S) and later, else 1.
                    val lastMode = PrefsStore.getInt(
                        ctx,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            2
                        } else {
                            1
                        },
                        "live_stream_last_mode_v1"
                    )
                    // Only 1 and 2 are accepted; any other stored value falls back to the SDK
                    // default.
                    if (lastMode == 1 || lastMode == 2) {
                        lastMode
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        2
                    } else {
                        1
                    }
                }
                LiveStreamController.requestMode(ctx, nextMode)
                val badge = view.findViewById<TextView>(R.id.badge_text)
                if (badge != null) {
                    // Reads the setting back rather than using nextMode, so the badge shows what
                    // was persisted.
                    val mode = LiveStreamController.readModeSetting(ctx)
                        ?: 0
                    val state = PrefsStore.getInt(
                        ctx,
                        0,
                        "live_stream_runtime_v1"
                    )
                    // Mode 0 wins over any runtime state; runtime states 1, 4 and 5 get their own
                    // labels, all others show ON.
                    badge.text = when {
                        mode == 0 -> "OFF"
                        state == 1 -> "..."
                        state == 4 -> "ON!"
                        state == 5 -> "!"
                        else -> "ON"
                    }
                }
            }
            9 -> {
                if (!ResolutionSettings.isInfoDialogShown(view.context)) {
                    val intent = Intent(view.context, ResolutionSettingsActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    view.context.startActivity(intent)
                } else {
                    val ctx = view.context
                    ResolutionSettings.applyDefaultResolution(ctx)
                }
            }
            10 -> {
                val intent = Intent(view.context, ResolutionSettingsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                view.context.startActivity(intent)
            }
        }
    }
}
