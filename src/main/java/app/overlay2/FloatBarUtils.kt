/*
 * Drives the K2Bar floating toolbar and its panel windows through EasyFloat, with each window
 * found by its string tag. The bar is built for one build generation, and calls for any other
 * generation change nothing. Expanding and collapsing switch the bar between its icon row and the
 * keymap-editing container. The row change runs in a GlobalScope coroutine, so it can finish after
 * the synchronous window changes. The shared FloatManager holds generation, keymapActive and
 * activeTag, and the PrefsStore flag isHideK2er can blank the bar's view while its window stays
 * shown.
 */
package app.overlay2

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import logging.Logger2
import com.daldevan.master.R
import app.prefs.PrefsStore
import app.service.SyncManager
import app.stats.LiveStreamController
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FloatBarUtils {

    @JvmStatic
    fun showBar(mgr: FloatManager, generation: Long) {
        val ctx = mgr.context ?: return
        // Returns early unless the manager reports this generation as current.
        if (!mgr.isCurrentGeneration(generation)) return

        val existing = EasyFloat.getFloatView("K2Bar")
        // An existing bar always takes its visibility from isHideK2er first. It is kept if this
        // generation is ready, and otherwise dismissed and built again below.
        if (existing != null) {
            existing.visibility = if (PrefsStore.getBoolean(ctx, "isHideK2er", false)) View.GONE else View.VISIBLE
            if (mgr.isReady(generation)) return
            // If the generation stopped being current, the old bar is left in place instead of
            // being dismissed.
            if (!mgr.isCurrentGeneration(generation)) return
            EasyFloat.dismiss("K2Bar", true)
        }

        // The bar starts at 15% of screen width, so a 1080 px wide screen gives x = 162.
        val location = (OverlayHelper.getScreenSize(ctx).width * 0.15).toInt()

        EasyFloat.with(ctx)
            .setLayout(R.layout.k2_bar)
            .setSidePattern(SidePattern.RESULT_TOP)
            .setImmersionStatusBar(true)
            .setShowPattern(ShowPattern.BACKGROUND)
            .setTag("K2Bar")
            .setLocation(location, 0)
            // FloatManager's bar callbacks in the place of FloatRegisterCallback2 (left out, see build-excludes.txt).
            .registerCallback(mgr.barCallbacks(ctx, generation))
            .show()
    }

    @JvmStatic
    fun expandToolbar(mgr: FloatManager, switchScene: Boolean) {
        val bar = EasyFloat.getFloatView("K2Bar") ?: return

        // When a rebuild is flagged, the keymap is rebuilt from the current scene's mappings. If
        // there is no current scene, nothing is rebuilt.
        if (mgr.needsKeymapRebuild) {
            SceneState.getCurrentScene()?.let { scene ->
                rebuildKeymap(mgr, scene.mappings)
            }
        }

        // The icon-row switch is launched asynchronously, so it may land after the window changes
        // below.
        GlobalScope.launch { bar.showFloat(mgr, switchScene) }
        // Marks the toolbar as out of keymap mode. collapseToolbar sets this back to true.
        mgr.keymapActive = false

        val mainBar = bar.findViewById<LinearLayout>(R.id.main_bar)
        val keymapContainer = bar.findViewById<LinearLayout>(R.id.keymapContainer)

        EasyFloat.show("K2Bar")
        EasyFloat.hide("K2KeymapContainer")

        val ctx = bar.context
        if (!OverlayHelper.shouldShowLabel(ctx, mgr.profileName, mgr.target)) {
            EasyFloat.hide("K2LabelContainer")
        } else {
            EasyFloat.show("K2LabelContainer")
        }

        keymapContainer?.visibility = View.GONE
        mainBar?.visibility = View.VISIBLE
        val appCtx = bar.context
        // When isHideK2er is true the bar's view is GONE even though its window was just shown and
        // main_bar made visible.
        bar.visibility = if (PrefsStore.getBoolean(appCtx, "isHideK2er", false)) View.GONE else View.VISIBLE

        // Hides every panel window in floatTags, so no panel stays open over the restored bar.
        OverlayHelper.hideFloats(mgr.floatTags)
    }

    @JvmStatic
    fun collapseToolbar(mgr: FloatManager) {
        val bar = EasyFloat.getFloatView("K2Bar") ?: return
        // Switches to the text row in the background while the rest of this method puts up the
        // keymap container.
        GlobalScope.launch { bar.refreshView() }

        OverlayHelper.fitFloatToScreen(bar.context, "K2KeymapContainer")
        OverlayHelper.fitFloatToScreen(bar.context, "K2LabelContainer")

        // Mappings are applied through SyncManager's FloatManager, not through the mgr argument.
        SceneState.getCurrentScene()?.let { scene ->
            SyncManager.getFloatManager().applyMappings(scene.mappings)
        }

        mgr.keymapActive = true

        val mainBar = bar.findViewById<LinearLayout>(R.id.main_bar)
        val keymapContainer = bar.findViewById<LinearLayout>(R.id.keymapContainer)

        EasyFloat.show("K2Bar")
        EasyFloat.show("K2KeymapContainer")
        // The label window is always hidden in keymap mode, whatever shouldShowLabel would say.
        EasyFloat.hide("K2LabelContainer")

        keymapContainer?.visibility = View.VISIBLE
        mainBar?.visibility = View.GONE

        val floatView = EasyFloat.getFloatView("K2KeymapContainer")
        // Asks the canvas to lay out again now that its container has been made visible.
        floatView?.findViewById<FrameLayout>(R.id.k2map_canvas)?.requestLayout()
    }

    @JvmStatic
    fun openPanel(mgr: FloatManager, tag: String) {
        val windowBar = EasyFloat.getFloatView("K2Bar") ?: return
        val ctx = mgr.context ?: return
        // Set before the loop. It is cleared below when this same panel is toggled off.
        mgr.activeTag = tag

        val location = IntArray(2)
        windowBar.getLocationOnScreen(location)

        // Centres a 360 dp panel on the bar. For example, at density 2 a bar at x 100 that is 800
        // px wide gives 100 + (800 − 720)/2 = 140. y is the bar's height plus 8 dp, without adding
        // the bar's own screen y.
        val xOffset = location[0] + (windowBar.width - OverlayHelper.dpToPx(ctx, 360)) / 2
        val yOffset = windowBar.height + OverlayHelper.dpToPx(ctx, 8)
        // Height limit is the smaller of 360 dp and screen height minus 80 dp. At density 2 on a
        // 1000 px tall screen that is min(720, 840) = 720.
        val maxH = minOf(OverlayHelper.dpToPx(ctx, 360), OverlayHelper.getScreenSize(ctx).height - OverlayHelper.dpToPx(ctx, 80))

        for (floatTag in mgr.floatTags) {
            if (floatTag == tag) {
                var adjustedX = xOffset
                val screenWidth = OverlayHelper.getScreenSize(mgr.context!!).width
                val floatW = OverlayHelper.dpToPx(mgr.context!!, 360)

                // A panel that would run past the right edge is shifted to end at it. A negative x
                // is then clamped to 0, so on a screen narrower than the panel it starts at 0.
                if (adjustedX + floatW > screenWidth) adjustedX = screenWidth - floatW - OverlayHelper.dpToPx(mgr.context!!, 0)
                if (adjustedX < 0) adjustedX = 0

                // An existing window toggles. If shown, it is hidden and activeTag cleared. If
                // hidden, it is shown and moved and resized to 360 dp by maxH.
                if (EasyFloat.getFloatView(floatTag) != null) {
                    if (EasyFloat.isShow(floatTag)) {
                        if (mgr.activeTag == floatTag) mgr.activeTag = ""
                        EasyFloat.hide(floatTag)
                    } else {
                        EasyFloat.show(floatTag)
                        EasyFloat.updateFloat(floatTag, adjustedX, yOffset, OverlayHelper.dpToPx(mgr.context!!, 360), maxH)
                    }
                } else {
                    // Only these four tags have layouts. Requesting any other tag from floatTags
                    // before its window exists throws.
                    val layoutId = when (floatTag) {
                        "K2EditScenes" -> R.layout.k2_scenes
                        "K2AddKey" -> R.layout.k2_addkey
                        "K2KeyList" -> R.layout.k2_getlist
                        "K2Settings" -> R.layout.k2_setting
                        else -> throw IllegalArgumentException("Unknown tag!")
                    }

                    // The registrar gets the same position, height limit and layout used to create
                    // the window.
                    mgr.context?.let { localCtx ->
                        EasyFloat.with(localCtx)
                            .setLayout(layoutId)
                            .setDragEnable(false)
                            .setAnimator(null)
                            .setImmersionStatusBar(true)
                            .setShowPattern(ShowPattern.BACKGROUND)
                            .setTag(floatTag)
                            .setLocation(adjustedX, yOffset)
                            .registerCallback(
                                CallbackRegistrar2(floatTag, adjustedX, yOffset, localCtx, maxH, mgr, layoutId)
                            )
                            .show()
                    } ?: Logger2.error("Context is null. Can't show floating window.")
                }
            } else {
                // Every other tag is hidden, so the requested panel is the only one of floatTags
                // that can remain shown.
                EasyFloat.hide(floatTag)
            }
        }

        val btnEdit: View? = windowBar.findViewById(R.id.btn_edit_scenes)
        val btnAddKey: View? = windowBar.findViewById(R.id.btn_add_key)
        val btnKeyList: View? = windowBar.findViewById(R.id.btn_show_keylist)
        val btnSettings: View? = windowBar.findViewById(R.id.btn_settings)

        val tagButtons = mapOf(
            "K2EditScenes" to btnEdit,
            "K2AddKey" to btnAddKey,
            "K2KeyList" to btnKeyList,
            "K2Settings" to btnSettings
        )

        val activeColor = windowBar.context.getColor(R.color.k2er_blue)
        val inactiveColor = windowBar.context.getColor(R.color.k2er_gray)

        // A button is blue only for the requested tag and only if its window is now shown, so
        // toggling a panel off leaves all four gray.
        for ((currentTag, button) in tagButtons) {
            (button as ImageButton).backgroundTintList = ColorStateList.valueOf(
                if (currentTag == tag && EasyFloat.isShow(currentTag)) activeColor else inactiveColor
            )
        }
    }

    @JvmStatic
    fun updateLiveStreamIndicator(rootView: View?) {
        if (rootView == null) return

        val ctx = rootView.context
        // The mode comes from the cache, otherwise from the stored int, which is cached once read.
        // Stored values outside 0 to 2 count as 0, and a read failure counts as off.
        val enabled = try {
            val cached = LiveStreamController.cachedMode
            // Unknown stored modes fall back to 0 (off)
            val mode = cached ?: PrefsStore.getIntOrNull(ctx, 0, "live_stream_mode_v1")?.let {
                if (it == 0 || it == 1 || it == 2) it else 0
            }?.also { LiveStreamController.cachedMode = it }
            (mode ?: 0) != 0
        } catch (e: Throwable) {
            Logger2.error("updateLiveStreamIndicator failed to read live stream mode", e)
            false
        }
        // Running needs both the enabled flag and a stored runtime value of exactly 4.
        val running = enabled && PrefsStore.getInt(ctx, 0, "live_stream_runtime_v1") == 4

        // Red only when enabled and running. Enabled but not running shows white.
        val tint = if (enabled && running) {
            ctx.getColor(R.color.k2er_red)
        } else {
            Color.WHITE
        }

        // Both the portrait and landscape indicators are updated, and an id not found in this view
        // is skipped.
        listOf(R.id.live_stream_indicator, R.id.live_stream_indicator_landscape).forEach { id ->
            val indicator = rootView.findViewById<ImageView?>(id) ?: return@forEach
            indicator.visibility = if (enabled) View.VISIBLE else View.GONE
            indicator.setColorFilter(tint)
        }
    }
}

// The bar's rows as FloatWindowManager.showBarView switches them: the icon row on the main bar,
// the "Editing" text row while the markers are edited. Then the engine is told the float's state:
// Show back on the main bar (FloatShowLauncher), Expanded while the markers are edited
// (ViewRefreshCoroutine).
private suspend fun View.showFloat(mgr: FloatManager, switchScene: Boolean) {
    // The view changes are moved to the main thread because callers launch this on GlobalScope.
    withContext(Dispatchers.Main) {
        findViewById<LinearLayout>(R.id.ll_icons)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_text)?.visibility = View.GONE
    }
    FloatShowLauncher(mgr, this, switchScene)
}

private suspend fun View.refreshView() {
    // Same main-thread switch as showFloat, with the two rows swapped the other way.
    withContext(Dispatchers.Main) {
        findViewById<LinearLayout>(R.id.ll_icons)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_text)?.visibility = View.VISIBLE
    }
    ViewRefreshCoroutine(this)
}
