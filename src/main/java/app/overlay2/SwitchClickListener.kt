/*
 * Dispatches one overlay button's clicks on the kind number fixed at construction. Kind 0 builds a
 * binding-mode popup from the ShortcutBinding tagged on the view, and kinds 3 and 6 change shared
 * scene and live-stream state. The other kinds open activities, popup menus or confirmation
 * dialogs, start a background reload, or apply resolution settings. The listener keeps no state
 * beyond view and kind. Everything else comes from the view's tag and context and from shared
 * objects such as SceneState, FloatManager and the preference stores.
 */
package app.overlay2

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import app.account.ResolutionSettings
import logging.Logger2
import app.prefs.PrefsStore
import app.stats.LiveStreamController
import app.stats.StatsHelper
import app.core.SupportUtils
import com.daldevan.base.mapping.ActiveMode
import com.daldevan.base.mapping.BindingPolicy
import com.daldevan.base.mapping.key.Aiming
import com.daldevan.master.AppDetailSettingsActivity
import com.daldevan.master.ResolutionSettingsActivity
import com.lzf.easyfloat.EasyFloat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 按钮点击，按 kind 分发
// 0 - 绑定模式菜单
// 1 - 应用详情
// 3 - 删除场景
// 6 - 直播模式切换
//
class SwitchClickListener(private val view: View, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                // Nothing happens unless the view carries a ShortcutBinding tag whose
                // useDefaultMode is true.
                val binding = view.getTag(R.id.binding_info) as? ShortcutBinding
                if (binding != null && binding.useDefaultMode) {
                    val popup = PopupMenu(v!!.context, v)
                    // A slot-specific restriction is used when the binding has a slot; otherwise
                    // the shortcut alone decides.
                    val restriction = binding.bindingSlot?.let { BindingPolicy.restriction(it, binding.shortcut) }
                        ?: BindingPolicy.restriction(binding.shortcut)
                    if (restriction == BindingPolicy.Restriction.None) {
                        val currentMode = binding.resolveMode(binding.shortcut)
                        // Each mode becomes an item whose id and order equal its index in
                        // ActiveMode.values(), so the third mode gets id 2.
                        ActiveMode.values().forEachIndexed { index, mode ->
                            val marker = if (mode == currentMode) "\u2713 " else "\u2003"
                            popup.menu.add(
                                0,
                                index,
                                index,
                                marker + ShortcutLabels.modeText(v.context, mode)
                            )
                        }
                        // Disabled info rows use id -1 and orders after the last mode, so they sit
                        // below the selectable items.
                        popup.menu.add(
                            0,
                            -1,
                            ActiveMode.values().size,
                            v.context.getString(R.string.one_binding_for_all_rules, ShortcutLabels.slotName(v.context, binding.bindingSlot))
                        ).isEnabled = false
                        val scene = SceneState.getCurrentScene()
                        // When there is no current scene, hasAiming is false, so the hint is still
                        // added.
                        val hasAiming = scene?.mappings?.any { it is Aiming } == true
                        if (!hasAiming) {
                            popup.menu.add(
                                0,
                                -1,
                                ActiveMode.values().size + 1,
                                v.context.getString(R.string.no_static_overlay_hint)
                            ).isEnabled = false
                        }
                        popup.setOnMenuItemClickListener(ModeMenuListener(binding, view))
                    } else {
                        // When a restriction applies, the menu holds only one disabled line that
                        // explains it. Any restriction not listed falls back to
                        // one_binding_for_all_rules.
                        val text = when (restriction) {
                            BindingPolicy.Restriction.AimingSwitch -> R.string.aiming_mode_is_forced
                            BindingPolicy.Restriction.Continuous -> R.string.consecutive_mode_is_forced
                            BindingPolicy.Restriction.Combination -> R.string.combination_mode_is_forced
                            BindingPolicy.Restriction.LeftButton -> R.string.left_button_support_hint
                            BindingPolicy.Restriction.Empty -> R.string.none
                            else -> R.string.one_binding_for_all_rules
                        }
                        popup.menu.add(0, -1, 0, v.context.getString(text)).isEnabled = false
                    }
                    // The popup is shown in both cases, whether it is interactive or only
                    // informational.
                    popup.show()
                }
            }
            1 -> {
                val ctx = view.context
                Logger2.info("gotoDetailPage")
                val intent = Intent(ctx, AppDetailSettingsActivity::class.java)
                intent.putExtra("app_package", FloatManager.instance.Hub().packageName)
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intent)
            }
            2 -> {
                val ctx = view.context
                // AddSceneAction with argument 0 runs only after confirmation; kind 8 uses
                // argument 1 instead.
                OverlayHelper.runWithConfirmation(ctx, null, AddSceneAction(view, 0))
            }
            3 -> {
                // Works on a copy of the scene list. For example, [A default, B] with A current
                // becomes [B], with B as both default and current. If no scenes are left, the
                // current name falls back to "Scene".
                val sceneName = SceneState.getCurrentSceneName()
                val scenes = SceneState.getCurrentScenes().toMutableList()
                val scene = scenes.find { it.sceneName == sceneName }
                if (scene != null) {
                    scenes.remove(scene)
                    if (scene.isDefault && scenes.isNotEmpty()) {
                        scenes[0].isDefault = true
                    }
                    SceneState.setCurrentSceneName(scenes.getOrNull(0)?.sceneName ?: "Scene")
                }
                // The list is stored even when no scene matched the current name, in which case it
                // is unchanged.
                SceneState.setScenes(scenes)
                val currentConfig = SceneState.getConfig()
                if (currentConfig != null) {
                    currentConfig.scenes = scenes
                    StatsHelper.logEventValue(view.context, "float", "scene_action", "delete")
                    // Only an error is logged when K2KeymapContainer is not enabled; the deletion
                    // stays in place.
                    val restored = FloatManager.instance.Hub().isEnabled("K2KeymapContainer")
                    if (!restored) {
                        Logger2.error("Delete scene failure")
                    }
                }
                val activeScene = SceneState.getCurrentScene()
                if (activeScene != null) {
                    // Saves the mappings of whichever scene is current after the deletion.
                    FloatManager.instance.Hub().saveMappings(activeScene.mappings)
                }
                // The confirmation float is dismissed whether or not a scene was removed.
                EasyFloat.dismiss("K2Confirmation")
            }
            4 -> {
                val ctx = view.context
                val popup = PopupMenu(ctx, v!!)
                // Items come from R.menu.pop_menu and are handled by OverflowMenuListener with
                // this context.
                popup.menuInflater.inflate(R.menu.pop_menu, popup.menu)
                popup.setOnMenuItemClickListener(OverflowMenuListener(ctx))
                popup.show()
            }
            5 -> {
                val ctx = view.context
                OverlayHelper.runWithConfirmation(ctx, null, StartupTask.MAIN_INIT)
            }
            6 -> {
                val ctx = view.context
                // A missing mode setting counts as 0 (off), so any non-zero setting toggles to 0.
                val persisted = (LiveStreamController.readModeSetting(ctx)
                    ?: 0)
                val nextMode = if (persisted != 0) {
                    0
                } else {
                    // The SDK-dependent value passed here is 2 on Android 12 (API S) and above,
                    // and 1 below. A stored last mode other than 1 or 2 falls back to the same
                    // choice. For example, on API 33 with a stored value of 1, nextMode is 1.
                    val lastMode = PrefsStore.getInt(
                        ctx,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            2
                        } else {
                            1
                        },
                        "live_stream_last_mode_v1"
                    )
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
                    // The badge shows the setting as read back after the request, not nextMode
                    // itself.
                    val mode = LiveStreamController.readModeSetting(ctx)
                        ?: 0
                    val state = PrefsStore.getInt(
                        ctx,
                        0,
                        "live_stream_runtime_v1"
                    )
                    // The mode check comes first, so runtime state is shown only while the mode is
                    // non-zero.
                    badge.text = when {
                        mode == 0 -> "OFF"
                        state == 1 -> "..."
                        state == 4 -> "ON!"
                        state == 5 -> "!"
                        else -> "ON"
                    }
                }
            }
            7 -> {
                val ctx = view.context
                // The reload is launched on GlobalScope, so it is not tied to this view, and the
                // toast below appears without waiting for it.
                GlobalScope.launch { withContext(Dispatchers.IO) { ConfigManager.reconcileLinkedProfiles(cxt = this) } }
                SupportUtils.showToastRes(ctx.applicationContext, R.string.linked_profiles_reloaded)
            }
            8 -> {
                // Until isInfoDialogShown returns true, kinds 8 and 9 open the resolution settings
                // screen instead of acting.
                if (!ResolutionSettings.isInfoDialogShown(view.context)) {
                    val intent = Intent(view.context, ResolutionSettingsActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    view.context.startActivity(intent)
                } else {
                    val ctx = view.context
                    OverlayHelper.runWithConfirmation(ctx, null, AddSceneAction(view, 1))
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
            else -> {
                val ctx = view.context
                // Any kind outside 0 to 10, including negative values, shows the
                // saving_resolution_below_1080p confirmation.
                OverlayHelper.showConfirmationDialog(ctx, R.string.saving_resolution_below_1080p)
            }
        }
    }
}
