/*
 * Gathers the overlay's shared helpers: it converts between percentage positions and pixels using
 * the current screen size, turns key names, feature bitmasks and scene file names into localized
 * text, and builds full-screen EasyFloat dialogs. Screen size comes from LiveStreamController's
 * settings when a display size is configured there, so every conversion follows that setting.
 * Entitlement prompts start in flushPendingPrompt, which takes the pending status from
 * LiveStreamController. From there they pass to showEntitlementPrompt, which picks a toast or a
 * dialog, and then to showFloat or showPromptFloat. Crosshair offsets and prompt deduplication are
 * cached in LiveStreamController fields, so state carries over between calls.
 */
package app.overlay

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.util.Size
import android.view.Surface
import android.view.WindowManager
import app.ads.AdManager
import app.core.CoreServiceLauncher
import app.core.DialogUtils
import app.entitlement.VipStatusStore
import logging.AppLog
import app.settings.FloatSettingsContract
import app.settings.FloatSettingsHelper
import app.ui.IntegrityLayout
import com.daldevan.base.mapping.PositionData
import com.daldevan.base.mapping.VipFeatures
import com.daldevan.base.mapping.key.Aiming
import com.daldevan.master.AdContainerActivity
import com.daldevan.master.R
import com.daldevan.master.models.data.VipFeatureType
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern

object OverlayHelper {

    /**
     * The localized text goes into showPromptFloat's packageName slot, which is handed on to
     * ViewBinder. "K2Confirmation" becomes the float's tag, so a caller can later dismiss or hide
     * the float by that name.
     */
    fun showConfirmationMessage(context: Context, stringResId: Int) {
        showPromptFloat(context, context.getString(stringResId), "K2Confirmation", null)
    }

    /**
     * Apps listed by name or package in the init data never get labels. Otherwise a negative label
     * opacity hides labels, and any value from zero upward shows them. The default 0.8 from
     * getLabelOpacity therefore shows labels.
     */
    fun shouldShowLabel(context: Context, appName: String, packageName: String): Boolean {
        val data = VipStatusStore.getInitData(context)
        val areKeysBlocked = data.noLabelAppNames?.contains(appName) ?: false
        val isPackageBlocked = data.noLabelPackageNames?.contains(packageName) ?: false

        if (areKeysBlocked || isPackageBlocked) {
            return false
        }

        val labelOpacity = getLabelOpacity(context)
        return labelOpacity >= 0.0f
    }

    /**
     * Runs only when com.bumptech.glide.e_2.u(ctx) returns true and AdManager has an instance. A
     * slot must be consumed for "key_saved_count", using that spot's current count, before the ad
     * activity starts.
     */
    fun showKeySavedAd(ctx: Context, packageName: String) {
        if (com.bumptech.glide.e_2.u(ctx)) {
            if (AdManager.INSTANCE == null) return
            val m = AdManager.INSTANCE ?: throw IllegalStateException("AdManager is not initialized, call initialize() first.")
            val proms = m.getCount("key_saved_count")
            if (m.consumeSlot("key_saved_count", proms)) {
                if (com.bumptech.glide.e_2.u(ctx)) {
                    CoreServiceLauncher.launch(
                        ctx,
                        "com.daldevan.master.action.HIDE_FLOAT",
                        "ad_show",
                        null
                    )
                }
                // Records the display under "keySavedCount" before the activity launches, so the
                // record exists even if startActivity fails.
                FloatSettingsHelper.markShown(ctx, 0, "keySavedCount")
                val intent = Intent(ctx, AdContainerActivity::class.java).apply {
                    putExtra("adSpotId", "key_saved_count")
                    putExtra("packageName", packageName)
                    // NEW_TASK is required because ctx may be a service or application context,
                    // which cannot start an activity in an existing task.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                AppLog.log("AdManager start AdContainerActivity checkKeySavedCount")
                ctx.startActivity(intent)
            }
        }
    }

    /**
     * Only the three fixed user file names map to their own titles. Any other file name, including
     * an empty one, falls back to the default scene title.
     */
    fun getUserScenarioName(context: Context, fileName: String): String {
        return when (fileName) {
            "user1.json" -> context.getString(R.string.mapping_user1)
            "user2.json" -> context.getString(R.string.mapping_user2)
            "user3.json" -> context.getString(R.string.mapping_user3)
            else -> context.getString(R.string.mapping_default_scene)
        }
    }

    /**
     * VipFeatureType values without a branch of their own, such as any values added later, resolve
     * to the generic unknown-feature string instead of failing.
     */
    fun getFeatureName(context: Context, feature: VipFeatureType): String {
        return when (feature) {
            VipFeatureType.AD_FREE -> context.getString(R.string.vip_feature_ad_free)
            VipFeatureType.MULTI_SCENES -> context.getString(R.string.vip_feature_multi_scenes)
            VipFeatureType.FREE_LOOK -> context.getString(R.string.vip_feature_free_look)
            VipFeatureType.FREE_LOOK_STICK -> context.getString(R.string.vip_feature_free_look_stick)
            VipFeatureType.STICK_MOUSE -> context.getString(R.string.vip_feature_stick_mouse)
            VipFeatureType.RECOIL -> context.getString(R.string.vip_feature_recoil_pro)
            VipFeatureType.MACRO -> context.getString(R.string.vip_feature_macro)
            VipFeatureType.MOBA -> context.getString(R.string.vip_feature_moba)
            VipFeatureType.MOBA_CANCEL -> context.getString(R.string.vip_feature_moba_cancel)
            VipFeatureType.MOBA_DPAD -> context.getString(R.string.vip_feature_moba_dpad)
            VipFeatureType.MOBA_STICK -> context.getString(R.string.vip_feature_moba_stick)
            VipFeatureType.SWIPE -> context.getString(R.string.vip_feature_swipe)
            VipFeatureType.SIMPLE_SWIPE -> context.getString(R.string.vip_feature_simple_swipe)
            VipFeatureType.FOUR_WAY_SWIPE -> context.getString(R.string.vip_feature_four_way_swipe)
            VipFeatureType.ZOOM_IO -> context.getString(R.string.vip_feature_io_zoom_in_out)
            VipFeatureType.HYBRID_MODE -> context.getString(R.string.vip_feature_hybrid_layout)
            else -> context.getString(R.string.vip_feature_unknown)
        }
    }

    /**
     * Builds the address as base URL, then "mappings/", then the lowercased package name, then a
     * suffix. For example, a saved language of "zh-TW" with package "Com.Game" yields base +
     * "mappings/com.game_zh.html". A missing language setting yields the plain ".html" suffix.
     */
    fun buildMappingUrl(context: Context, packageName: String): String {
        val prefs = context.getSharedPreferences("language_settings", Context.MODE_PRIVATE)
        val saved = prefs.getString("language_key", null)
        val isChinese = saved?.startsWith("zh") == true
        val baseUrl = VipStatusStore.getInitData(context).faqConfig.baseUrl
        val slug = packageName.lowercase()

        return baseUrl + "mappings/" + slug + (if (isChinese) "_zh.html" else ".html")
    }

    // Only combinations of at most two keys are translated to display names.
    fun formatKeyCombo(context: Context, keyCombination: String): String {
        // A lone delimiter is returned as is, because splitting it would produce two empty keys
        // and join back to the same character anyway.
        if (keyCombination == "+" || keyCombination == "&") {
            return keyCombination
        }
        // "&" takes precedence. For "A&B+C" the split is on "&", giving ["A", "B+C"]. Two parts
        // pass the size check, and "B+C" stays untranslated because it matches no key name.
        val delimiter = if (keyCombination.contains("&")) "&" else "+"

        // Trimming drops spaces around the delimiter. "LMB + Space" comes back joined as "<lmb
        // hint>+<space text>" with no spaces.
        val keys = keyCombination.split(delimiter)
            .map { it.trim() }
        // Longer combos such as "Ctrl+Shift+A" come back unchanged, with none of their keys
        // translated.
        if (keys.size > 2) {
            return keyCombination
        }

        // Matching ignores case, so "LMB" and "lmb" give the same text. Unknown keys keep their
        // original spelling, and the backtick is shown as a tilde.
        return keys
            .map { originalKey ->
                when (originalKey.lowercase()) {
                    "lmb" -> context.getString(R.string.key_hint_lmb)
                    "rmb" -> context.getString(R.string.key_hint_rmb)
                    "mmb" -> context.getString(R.string.key_hint_mmb)
                    "lstick" -> context.getString(R.string.key_hint_lstick)
                    "rstick" -> context.getString(R.string.key_hint_rstick)
                    "escape" -> context.getString(R.string.key_escape)
                    "enter" -> context.getString(R.string.key_enter)
                    "caps_lock" -> context.getString(R.string.key_capslock)
                    "null" -> context.getString(R.string.unassigned_display)
                    "select" -> context.getString(R.string.key_select)
                    "space" -> context.getString(R.string.key_space)
                    "start" -> context.getString(R.string.key_start)
                    "scrollup" -> context.getString(R.string.key_scrollup)
                    "scrolldown" -> context.getString(R.string.key_scrolldown)

                    "stylus1" -> context.getString(R.string.key_stylus1)
                    "stylus2" -> context.getString(R.string.key_stylus2)
                    "thumbl" -> context.getString(R.string.key_thumbl)
                    "thumbr" -> context.getString(R.string.key_thumbr)

                    "volume_up" -> context.getString(R.string.key_volume_up)
                    "volume_down" -> context.getString(R.string.key_volume_down)

                    "`" -> "~"

                    else -> originalKey
                }
            }
            .joinToString(delimiter)
    }

    /**
     * Converts pixels to percentages of the current screen size. On a 1080-wide screen, xPx 540
     * becomes x 50. A zero-sized screen would make the division produce infinity or NaN.
     */
    fun pixelsToPosition(xPx: Float, yPx: Float, ctx: Context): PositionData {
        val screen = getScreenSize(ctx)
        return PositionData(
            (xPx / screen.width) * 100f,
            (yPx / screen.height) * 100f
        )
    }

    fun positionToPixels(ctx: Context, data: PositionData): Pair<Float, Float> {
        return percentToPixels(data.x, data.y, ctx)
    }

    /**
     * toInt truncates toward zero, so 540.9 pixels becomes 540 and never rounds up.
     */
    fun positionToPoint(context: Context, data: PositionData): com.daldevan.base.Point {
        val pair = percentToPixels(data.x, data.y, context)
        return com.daldevan.base.Point(
            pair.first.toInt(),
            pair.second.toInt()
        )
    }

    /**
     * A cached value in LiveStreamController.pendingFlag wins. Only the first uncached call reads
     * the stored setting, so later changes to storage are not seen until pendingFlag is reset
     * elsewhere. If nothing is stored, 5 is returned but not cached, so storage is read again on
     * the next call.
     */
    fun getCrosshairOpacityOffset(context: ContextWrapper): Int {
        LiveStreamController.pendingFlag?.let { return it }

        val storedValue = FloatSettingsHelper.getInt(context, 5, "crosshairOpacityOffset")
        if (storedValue != null) {
            LiveStreamController.pendingFlag = storedValue
            return storedValue
        }
        return 5
    }

    /**
     * Uses the same cache-then-storage pattern as the opacity offset, but the cache is
     * pendingApiState and the fallback is 0, which is also returned uncached.
     */
    fun getCrosshairSizeOffset(context: ContextWrapper): Int {
        LiveStreamController.pendingApiState?.let { return it }

        val storedValue = FloatSettingsHelper.getInt(context, 0, "crosshairSizeOffset")
        if (storedValue != null) {
            LiveStreamController.pendingApiState = storedValue
            return storedValue
        }
        return 0
    }

    // Uses the configured display size if known, else the physical display size adjusted for rotation.
    fun getScreenSize(ctx: Context): Size {
        // An explicit displayOverride takes precedence over the settings' own display size. The
        // window manager is consulted only when both are absent.
        val settings = LiveStreamController.getSettings()
        val displayOverride = settings.displayOverride
        val request: Point? = if (displayOverride != null) {
            Point(displayOverride.width, displayOverride.height)
        } else {
            settings.getDisplaySize(ctx)
        }
        request?.let { return Size(it.x, it.y) }

        // Falls back to the physical display mode, which is always reported in the natural
        // orientation regardless of rotation.
        val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val mode = display.mode
        var width = mode.physicalWidth
        var height = mode.physicalHeight

        val rotation = display.rotation
        // Swaps the axes for sideways rotations. A 1080x2400 physical mode at ROTATION_90 yields
        // Size(2400, 1080).
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            val temp = width
            width = height
            height = temp
        }

        return Size(width, height)
    }

    /**
     * Adds 0.5 before truncating, which rounds to nearest for non-negative values. For example, 10
     * dp at density 2.75 gives 27.5 + 0.5, which is 28 px.
     */
    fun dpToPx(context: Context?, dpValue: Int): Int {
        if (context != null) {
            val density = context.resources.displayMetrics.density
            return (dpValue * density + 0.5f).toInt()
        }
        // With no context, density is treated as 1, so the dp value is returned unchanged.
        return (dpValue + 0.5f).toInt()
    }

    /**
     * Only the first Aiming mapping in the current scene is used. Both a missing scene and a scene
     * with no Aiming mapping produce the same "unassigned" text, which names the mouse hint.
     */
    fun getAimingLabel(context: Context): String {
        val scene = SceneHolder.getCurrentScene()
        scene?.let {
            val mappings = it.mappings
            val iterator = mappings.iterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                if (element is Aiming) {
                    val shortcutName = formatKeyCombo(context, element.shortcut)
                    return context.getString(R.string.crosshair_assigned, shortcutName)
                }
            }
            return context.getString(R.string.crosshair_unassigned, context.getString(R.string.key_hint_mouse))
        }
        return context.getString(R.string.crosshair_unassigned, context.getString(R.string.key_hint_mouse))
    }

    /**
     * Names up to three features in full. For five features, the first three are named and the
     * remaining count of 2 is passed to the "more" string. An empty list yields an empty string,
     * which callers treat as no message.
     */
    fun describeFeatures(context: Context, features: ArrayList<VipFeatureType>): String {
        return when {
            features.isEmpty() -> ""
            features.size <= 3 -> {
                val names = features.joinToString(", ") { getFeatureName(context, it) }
                context.getString(R.string.vip_prompt_features_list, names)
            }
            else -> {
                val names = features.take(3).joinToString(", ") { getFeatureName(context, it) }
                val remaining = features.size - 3
                context.getString(R.string.vip_prompt_features_more, names, remaining)
            }
        }
    }

    /**
     * Bits are checked from low to high, so the result follows that order, and describeFeatures
     * names the lowest-bit features first. Mask 0x14 gives [MULTI_SCENES, FREE_LOOK]. Bits 0x1,
     * 0x2 and anything above 0x8000 add nothing, and AD_FREE and HYBRID_MODE are never produced.
     */
    fun featuresFromMask(featureMask: Int): ArrayList<VipFeatureType> {
        val result = ArrayList<VipFeatureType>()
        if (featureMask and 0x4 != 0) result.add(VipFeatureType.MULTI_SCENES)
        if (featureMask and 0x8 != 0) result.add(VipFeatureType.FREE_LOOK_STICK)
        if (featureMask and 0x10 != 0) result.add(VipFeatureType.FREE_LOOK)
        if (featureMask and 0x20 != 0) result.add(VipFeatureType.MOBA_CANCEL)
        if (featureMask and 0x40 != 0) result.add(VipFeatureType.MOBA_DPAD)
        if (featureMask and 0x80 != 0) result.add(VipFeatureType.SWIPE)
        if (featureMask and 0x100 != 0) result.add(VipFeatureType.SIMPLE_SWIPE)
        if (featureMask and 0x200 != 0) result.add(VipFeatureType.ZOOM_IO)
        if (featureMask and 0x400 != 0) result.add(VipFeatureType.FOUR_WAY_SWIPE)
        if (featureMask and 0x800 != 0) result.add(VipFeatureType.STICK_MOUSE)
        if (featureMask and 0x1000 != 0) result.add(VipFeatureType.RECOIL)
        if (featureMask and 0x2000 != 0) result.add(VipFeatureType.MACRO)
        if (featureMask and 0x4000 != 0) result.add(VipFeatureType.MOBA_STICK)
        if (featureMask and 0x8000 != 0) result.add(VipFeatureType.MOBA)
        return result
    }

    /**
     * VIP users get the action run at once. Everyone else sees a dialog tagged "K2Confirmation"
     * with the message text, and the action is not invoked here.
     */
    fun withConfirmation(ctx: Context, message: String?, action: () -> Unit) {
        if (VipStatusStore.isVip(ctx)) {
            action.invoke()
        } else {
            showFloat(ctx, message, "K2Confirmation", null)
        }
    }

    /**
     * Converts percentages back to pixels as the inverse of pixelsToPosition. The arithmetic is
     * done in Double and then narrowed, so 50% of 1080 gives 540.0f.
     */
    fun percentToPixels(xPercent: Float, yPercent: Float, ctx: Context): Pair<Float, Float> {
        val screen = getScreenSize(ctx)
        val xPixel = (xPercent / 100.0 * screen.width).toFloat()
        val yPixel = (yPercent / 100.0 * screen.height).toFloat()
        return Pair(xPixel, yPixel)
    }

    /**
     * Reads from one of two sources. When com.bumptech.glide.e_2.u(context) returns false, it uses
     * the locally loaded settings cache. Otherwise it asks the settings content provider's
     * "get_float" method, sending 0.8 as the default. A null result, a thrown exception, a missing
     * value or a value that is not a Float all end at 0.8.
     */
    fun getLabelOpacity(context: Context): Float {
        if (!com.bumptech.glide.e_2.u(context)) {
            FloatSettingsHelper.loadCache(context)
            val cachedValue = FloatSettingsHelper.cache["labelOpacity"] as? Float
            if (cachedValue != null) {
                return cachedValue
            }
        } else {
            try {
                val bundle = Bundle().apply {
                    putString("key", "labelOpacity")
                    putFloat("default_value", 0.8f)
                }
                val result = context.contentResolver.call(
                    FloatSettingsContract.CONTENT_URI,
                    "get_float",
                    null as String?,
                    bundle
                )
                return if (result != null) {
                    result.getFloat("value", 0.8f)
                } else {
                    0.8f
                }
            } catch (ex: Exception) {
                AppLog.error("FloatSettingsHelper: Failed to get float for key=labelOpacity", ex)
            }
        }
        return 0.8f
    }

    /**
     * Does nothing if no float has this tag.
     */
    fun updateFloatSize(ctx: Context, layoutTag: String) {
        val screen = getScreenSize(ctx)
        val float = EasyFloat.getFloatView(layoutTag)
        float?.let {
            val layoutParam = float.layoutParams
            // The float counts as already full-size on an axis only if its layout params match the
            // screen and its measured size is either 0, meaning not laid out yet, or equal to the
            // screen.
            val isPoorForWidth = layoutParam != null &&
                layoutParam.width == screen.width &&
                (float.width == 0 || float.width == screen.width)
            val isPoorForHeight = layoutParam != null &&
                layoutParam.height == screen.height &&
                (float.height == 0 || float.height == screen.height)

            // Resizes to the full screen at the origin unless both axes already qualify. A
            // rotation that changes only one axis still triggers the update.
            if (!isPoorForWidth || !isPoorForHeight) {
                EasyFloat.updateFloat(layoutTag, 0, 0, screen.width, screen.height)
            }
        }
    }

    /**
     * The third argument is used as the float's tag, and the second becomes the displayed text
     * inside ViewBinder. Any existing entitlement prompt is dismissed first, so at most one float
     * with that tag is shown.
     */
    fun showFloat(context: Context, packageName: String?, message: String, action: InitAction?) {
        if (message == "K2EntitlementPrompt") {
            EasyFloat.dismiss(message, true)
        }
        // Builds a non-draggable, full-screen dialog at the origin with no animation and the
        // library's BACKGROUND show pattern. It differs from showPromptFloat only in the final
        // ViewBinder argument and the callback class.
        EasyFloat.with(context)
            .setLayout(R.layout.layout_dialog, ViewBinder(packageName, context, action, message, 0))
            .setDragEnable(false)
            .setLocation(0, 0)
            .setMatchParent(true, true)
            .setAnimator(null)
            .setImmersionStatusBar(true)
            .setShowPattern(ShowPattern.BACKGROUND)
            .setTag(message)
            .registerCallback(FloatCallback(context, message, action))
            .show()
    }

    /**
     * Returns 0 when there is no current scene or its mappings are null. isInstance also counts
     * subclasses of clazz.
     */
    fun countMappingsOfType(clazz: Class<*>): Int {
        val scene = SceneHolder.getCurrentScene()
        var count = 0
        if (scene != null) {
            val mappings = scene.mappings
            if (mappings != null) {
                for (item in mappings) {
                    if (clazz.isInstance(item)) {
                        count++
                    }
                }
            }
        }
        return count
    }

    /**
     * Shows the error-code dialog under the fixed tag "K2IntegrityError", so it can be dismissed
     * by that name through dismissFloats.
     */
    fun showIntegrityError(context: Context) {
        val msg = context.getString(R.string.vip_prompt_error_code, "E302")
        EasyFloat.with(context)
            .setLayout(R.layout.layout_dialog, IntegrityLayout(msg, 9, context))
            .setDragEnable(false)
            .setLocation(0, 0)
            .setMatchParent(true, true)
            .setAnimator(null)
            .setImmersionStatusBar(true)
            .setShowPattern(ShowPattern.BACKGROUND)
            .setTag("K2IntegrityError")
            .registerCallback(IntegrityErrorCallback(context))
            .show()
    }

    fun dismissFloats(tags: List<String>) {
        tags.forEach { EasyFloat.dismiss(it, true) }
    }

    fun hideFloats(tags: List<String>) {
        tags.forEach { EasyFloat.hide(it) }
    }

    // A grace status only shows a short message; other statuses are shown once until the status changes.
    fun showEntitlementPrompt(context: Context, status: PendingEntitlementStatus) {
        // Only the literal state "GRACE" takes the toast path. Every other state, including an
        // empty one, goes to the dialog logic.
        val isGrace = status.state == "GRACE"

        // Skips a dialog for a status equal to the last one shown while the lock is set. A status
        // that differs by equality shows again.
        if (!isGrace && LiveStreamController.tierLocked && LiveStreamController.fallbackTier == status) {
            return
        }

        if (isGrace) {
            // A grace period of zero or less is shown as 1 minute.
            val graceMinutes = status.graceMinutes.coerceAtLeast(1)
            val message = context.getString(R.string.vip_prompt_grace_fallback, graceMinutes)
            DialogUtils.showToast(context, message)
        } else {
            // The lock and the remembered status are set before the dialog is built. They stay set
            // even if showing fails, and nothing here clears them.
            LiveStreamController.tierLocked = true
            LiveStreamController.fallbackTier = status
            val action = InitAction.INSTANCE
            val isVipActive = VipStatusStore.isVip(context)

            when {
                // The branch order matters. A non-empty error code wins over the NO_TICKET and
                // CALENDAR_EXPIRED statuses, and both need an active VIP status. Non-VIP users
                // always get the feature list.
                status.errorCode.isNotEmpty() && isVipActive -> {
                    val message = context.getString(
                        R.string.vip_prompt_error_code,
                        status.errorCode
                    )
                    showPromptFloat(context, message, "K2EntitlementPrompt", action)
                }
                (status.status == "NO_TICKET" || status.status == "CALENDAR_EXPIRED")
                    && isVipActive -> {
                        val message = context.getString(R.string.vip_prompt_button_premium)
                        showPromptFloat(context, message, "K2EntitlementPrompt", action)
                    }
                else -> {
                    val features = featuresFromMask(status.neededMask)
                    // When the status's needed mask maps to no features, the features used by all
                    // loaded scenes are described instead.
                    val effectiveFeatures = features.ifEmpty {
                        featuresFromMask(VipFeatures.ofScenes(SceneHolder.scenes))
                    }
                    val message = describeFeatures(context, effectiveFeatures)
                    // An empty description becomes null, so the dialog gets no text rather than an
                    // empty string.
                    showFloat(context, if (message.isEmpty()) null else message, "K2EntitlementPrompt", action)
                }
            }
        }
    }

    /**
     * Returns without action when the settings hold no context.
     */
    fun flushPendingPrompt() {
        val ctx = LiveStreamController.getSettings().context ?: return

        // compatReady is consumed on every call. The integrity error is shown at most once,
        // because pendingVerification is set before the dialog opens.
        if (LiveStreamController.compatReady) {
            LiveStreamController.compatReady = false
            if (!LiveStreamController.pendingVerification) {
                LiveStreamController.pendingVerification = true
                showIntegrityError(ctx)
                return
            }
        }

        // Once pendingVerification is set, no entitlement status is ever flushed from here.
        // primaryTier is cleared before the prompt is shown, so each pending status is handled at
        // most once.
        if (!LiveStreamController.pendingVerification) {
            val status = LiveStreamController.primaryTier
            if (status != null) {
                LiveStreamController.primaryTier = null
                showEntitlementPrompt(ctx, status)
            }
        }
    }

    /**
     * Scales a fraction by the shorter screen side, so the result is the same in portrait and
     * landscape. For example, 0.05 on a 2400x1080 screen gives 54.
     */
    fun scaleByMinDimension(context: Context, value: Float): Float {
        val screen = getScreenSize(context)
        val minDim = kotlin.math.min(screen.width, screen.height)
        return value * minDim.toFloat()
    }

    /**
     * This dialog variant passes 1 as ViewBinder's last argument and registers PromptCallback. Tag
     * handling and layout match showFloat, including dismissing any previous entitlement prompt
     * first.
     */
    fun showPromptFloat(context: Context, packageName: String?, message: String, sceneType: InitAction?) {
        if (message == "K2EntitlementPrompt") {
            EasyFloat.dismiss(message, true)
        }
        EasyFloat.with(context)
            .setLayout(R.layout.layout_dialog, ViewBinder(packageName, context, sceneType, message, 1))
            .setDragEnable(false)
            .setLocation(0, 0)
            .setMatchParent(true, true)
            .setAnimator(null)
            .setImmersionStatusBar(true)
            .setShowPattern(ShowPattern.BACKGROUND)
            .setTag(message)
            .registerCallback(PromptCallback(context, message, sceneType))
            .show()
    }
}
