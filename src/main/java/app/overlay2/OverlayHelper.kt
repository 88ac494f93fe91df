/*
 * Shared helpers of the floats: screen size and percent/pixel conversion, key and feature labels,
 * the confirmation float, label and crosshair settings, the VIP feature list and the key-saved ad.
 * An object with static entry points, as the Kotlin and Java callers name OverlayHelper.
 */
package app.overlay2

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.util.Size
import android.view.Surface
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.core.util.component1
import androidx.core.util.component2
import com.daldevan.base.mapping.PositionData
import com.daldevan.base.mapping.key.Aiming
import com.daldevan.base.mapping.key.FourWaySwipe
import com.daldevan.base.mapping.key.FreeLook
import com.daldevan.base.mapping.key.FreeLookStick
import com.daldevan.base.mapping.key.Macro
import com.daldevan.base.mapping.key.Moba
import com.daldevan.base.mapping.key.MobaCancel
import com.daldevan.base.mapping.key.MobaDpad
import com.daldevan.base.mapping.key.MobaStick
import com.daldevan.base.mapping.key.Recoil
import com.daldevan.base.mapping.key.SimpleSwipe
import com.daldevan.base.mapping.key.StickMouse
import com.daldevan.base.mapping.key.Swipe
import com.daldevan.base.mapping.key.ZoomIo
import com.daldevan.master.AdContainerActivity
import com.daldevan.master.R
import com.daldevan.master.models.data.VipFeatureType
import app.account.SessionStore
import logging.Logger2
import app.service.CoreServiceGate
import app.settings.FloatSettingsHelper
import app.settings.FloatSettingsContract
import ads.manager.AdManager
import app.core.CoreServiceStarter
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import java.util.Locale
import process.isMainProcess

object OverlayHelper {

    // region Display

    @JvmStatic
    fun getScreenSize(ctx: Context): Size {
        // Screen size is taken from the first source that has one: the trusted display info the
        // engine reported to the float manager, then the WindowManager.
        val syncCache = FloatManager.instance
        // If the float manager has display info, its width and height are returned as they are,
        // with no rotation handling.
        val trustedPoint = syncCache.displayInfo
            ?.let { Point(it.screenWidth, it.screenHeight) }

        if (trustedPoint != null) return Size(trustedPoint.x, trustedPoint.y)

        // Fallback when the float manager has no display info.
        val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val mode = display.mode

        var width = mode.physicalWidth
        var height = mode.physicalHeight

        val rotation = display.rotation
        // Physical mode sizes ignore orientation, so they are swapped for landscape; a 1080x2400
        // mode at ROTATION_90 gives 2400x1080.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            val temp = width
            width = height
            height = temp
        }

        return Size(width, height)
    }

    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int {
        if (context != null) {
            // Adds 0.5 before truncation to round to nearest; 10 dp at density 2.75 gives 27.5 +
            // 0.5 = 28 px.
            return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
        }
        // With no context the density is taken as 1, so dp come back as the same number of px.
        return (dp + 0.5f).toInt()
    }

    // endregion

    // region EasyFloat

    @JvmStatic
    fun hideFloats(tags: List<String>) {
        tags.forEach { EasyFloat.hide(it) }
    }

    @JvmStatic
    fun dismissFloats(tags: List<String>) {
        tags.forEach { EasyFloat.dismiss(it, true) }
    }

    // endregion

    // region Coordinates

    @JvmStatic
    fun percentToPixel(x: Float, y: Float, ctx: Context): Pair<Float, Float> {
        val (width, height) = getScreenSize(ctx)
        // Inputs are percentages of the screen; x = 50 on a 2400-wide screen gives 1200 px.
        return (x / 100.0 * width).toFloat() to (y / 100.0 * height).toFloat()
    }

    @JvmStatic
    fun pixelToPosition(x: Float, y: Float, ctx: Context): PositionData {
        val (width, height) = getScreenSize(ctx)
        // Inverse of percentToPixel: 1200 px on a 2400-wide screen gives x = 50.
        return PositionData(x / width * 100.0f, y / height * 100.0f)
    }

    @JvmStatic
    fun toPixelPosition(ctx: Context, position: PositionData): Pair<Float, Float> =
        percentToPixel(position.x, position.y, ctx)

    @JvmStatic
    fun toBasePoint(context: Context, positionData: PositionData): com.daldevan.base.Point {
        val (x, y) = percentToPixel(positionData.x, positionData.y, context)
        // toInt truncates toward zero, so 1199.9 px becomes 1199.
        return com.daldevan.base.Point(x.toInt(), y.toInt())
    }

    @JvmStatic
    fun scaleToScreenMin(ctx: Context, value: Float): Float {
        val (width, height) = getScreenSize(ctx)
        // The value is a fraction of the shorter side; 0.1 on a 1080x2400 screen gives 108
        // regardless of rotation.
        return value * minOf(width, height)
    }

    @JvmStatic
    fun fitFloatToScreen(ctx: Context, tag: String) {
        val (screenWidth, screenHeight) = getScreenSize(ctx)
        val view = EasyFloat.getFloatView(tag) ?: return

        val layout = view.layoutParams
        val widthFits =
            layout?.width == screenWidth && (view.width == 0 || view.width == screenWidth)

        val heightFits =
            layout?.height == screenHeight && (view.height == 0 || view.height == screenHeight)

        // Any mismatch on either axis moves the float to 0,0 and resizes it to the full screen
        // size.
        if (!widthFits || !heightFits) {
            EasyFloat.updateFloat(tag, 0, 0, screenWidth, screenHeight)
        }
    }

    // endregion

    // region Confirmation

    @JvmStatic
    fun runWithConfirmation(ctx: Context, message: String?, action: () -> Unit) {
        // With an active VIP session the action runs at once; otherwise the full-screen
        // confirmation float is shown with mode 0 and a FloatResultRegistrar callback.
        if (SessionStore.isVipActive(ctx)) {
            action()
        } else {
            EasyFloat.with(ctx)
                .setLayout(R.layout.layout_confirmation, FloatViewInflater(ctx, 0, message))
                .setDragEnable(false)
                .setLocation(0, 0)
                .setMatchParent(true, true)
                .setAnimator(null)
                .setImmersionStatusBar(true)
                .setShowPattern(ShowPattern.BACKGROUND)
                .setTag("K2Confirmation")
                .registerCallback(FloatResultRegistrar(ctx))
                .show()
        }
    }

    @JvmStatic
    fun showConfirmationDialog(context: Context, @StringRes messageResId: Int) {
        val message = context.getString(messageResId)

        EasyFloat.with(context)
            .setLayout(R.layout.layout_confirmation, FloatViewInflater(context, 1, message))
            .setDragEnable(false)
            .setLocation(0, 0)
            .setMatchParent(true, true)
            .setAnimator(null)
            .setImmersionStatusBar(true)
            .setShowPattern(ShowPattern.BACKGROUND)
            .setTag("K2Confirmation")
            .registerCallback(ConfirmationCallbackRegistrar(context))
            .show()
    }

    // endregion

    // region Profiles

    @JvmStatic
    fun getUserProfileName(context: Context, fileName: String): String =
        when (fileName) {
            "user1.json" -> context.getString(R.string.mapping_cfg_btn_user1)
            "user2.json" -> context.getString(R.string.mapping_cfg_btn_user2)
            "user3.json" -> context.getString(R.string.mapping_cfg_btn_user3)
            else -> context.getString(R.string.mapping_config_global)
        }

    // endregion

    // region Mapping labels

    @JvmStatic
    fun getAimingHint(context: Context): String =
        SceneState.getCurrentScene()
            ?.mappings
            ?.firstNotNullOfOrNull { mapping ->
                if (mapping is Aiming) {
                    context.getString(
                        R.string.hint_aiming,
                        formatKeyLabel(context, mapping.shortcut.getShowName()),
                    )
                } else {
                    null
                }
            }
            ?: context.getString(
                R.string.hint_aiming_default,
                context.getString(R.string.key_mouse_right),
            )

    @JvmStatic
    fun formatKeyLabel(context: Context, key: String): String {
        val separator = when {
            // A lone + or & is the key itself, not a separator, so it is returned as it is.
            key == "+" || key == "&" -> return key
            // & wins over +, so "a+b&c" is split only at the &, giving "a+b" and "c".
            key.contains("&") -> "&"
            else -> "+"
        }

        val parts = key.split(separator).map { it.trim() }
        // Combinations of three or more keys are returned unchanged, without localization.
        if (parts.size > 2) return key

        // Matching ignores case, but an unknown part keeps its original case after trimming.
        return parts.joinToString(separator) { part ->
            when (part.lowercase(Locale.ROOT)) {
                "null" -> context.getString(R.string.null_key)
                "enter" -> context.getString(R.string.key_enter)
                "escape" -> context.getString(R.string.key_escape)
                "caps_lock" -> context.getString(R.string.key_caps_lock)
                "`" -> "~"
                "lmb" -> context.getString(R.string.mouse_left)
                "mmb" -> context.getString(R.string.mouse_middle)
                "rmb" -> context.getString(R.string.mouse_right)
                "lstick" -> context.getString(R.string.key_l_stick)
                "rstick" -> context.getString(R.string.key_r_stick)
                "select" -> context.getString(R.string.key_select)
                "start" -> context.getString(R.string.key_start)
                "space" -> context.getString(R.string.key_space)
                "scrollup" -> context.getString(R.string.key_mouse_scroll_up)
                "scrolldown" -> context.getString(R.string.key_mouse_scroll_down)
                "thumbl" -> context.getString(R.string.key_thumb_left)
                "thumbr" -> context.getString(R.string.key_thumb_right)
                "stylus1" -> context.getString(R.string.stylus_1)
                "stylus2" -> context.getString(R.string.stylus_2)
                "volume_up" -> context.getString(R.string.key_volume_up)
                "volume_down" -> context.getString(R.string.key_volume_down)
                else -> part
            }
        }
    }

    @JvmStatic
    fun shouldShowLabel(context: Context, appName: String, packageName: String): Boolean {
        val scriptData = SessionStore.getInitData(context)

        // A null list never hides the label. A negative label opacity turns labels off for every
        // app.
        return scriptData.noLabelAppNames?.contains(appName) != true &&
                scriptData.noLabelPackageNames?.contains(packageName) != true &&
                getLabelOpacity(context) >= 0.0f
    }

    // endregion

    // region Preferences

    @JvmStatic
    fun getLabelOpacity(context: Context): Float {
        // Outside the main process the value comes from the in-memory settings cache. Inside it,
        // the value is read through the settings content provider. Both paths return 0.8 when they
        // find no value.
        if (!isMainProcess(context)) {
            FloatSettingsHelper.ensureLoaded(context)
            (FloatSettingsHelper.cache["labelOpacity"] as? Float)?.let { return it }
        } else {
            // Read the value through the settings content provider
            try {
                val extras = Bundle().apply {
                    putString("key", "labelOpacity")
                    putFloat("default_value", 0.8f)
                }
                // A null result bundle or an exception falls through to the 0.8 returned below.
                context.contentResolver
                    .call(FloatSettingsContract.CONTENT_URI, "get_float", null, extras)
                    ?.let { return it.getFloat("value", 0.8f) }
            } catch (e: Exception) {
                Logger2.logError("FloatSettingsHelper: Failed to get float for key=" + "labelOpacity", e)
            }
        }

        return 0.8f
    }

    @JvmStatic
    fun getCrosshairOpacityOffset(context: ContextWrapper): Int {
        // The first value read is kept in CoreServiceGate.restartCount, so later calls skip the
        // settings lookup and do not see later changes to the setting.
        CoreServiceGate.restartCount?.let { return it }

        // 5 is passed along with the key. A null result returns 5 without storing it, so the next
        // call reads the settings again.
        FloatSettingsHelper.getInt(context, 5, "crosshairOpacityOffset")
            ?.also {
                CoreServiceGate.restartCount = it
                return it
            }

        return 5
    }

    @JvmStatic
    fun getCrosshairSizeOffset(context: ContextWrapper): Int {
        // Same pattern as the opacity offset, kept in CoreServiceGate.stopCount with 0 as the
        // fallback.
        CoreServiceGate.stopCount?.let { return it }

        FloatSettingsHelper.getInt(context, 0, "crosshairSizeOffset")
            ?.also {
                CoreServiceGate.stopCount = it
                return it
            }

        return 0
    }

    // endregion

    // region VIP

    @JvmStatic
    fun countMappingsOfType(type: Class<*>): Int =
        SceneState.getCurrentScene()
            ?.mappings
            ?.count { type.isInstance(it) }
            ?: 0

    @JvmStatic
    fun getOwnedVipFeatures(): ArrayList<VipFeatureType> =
        ArrayList<VipFeatureType>().apply {
            // Multi-scenes counts only when there is more than one scene.
            if (SceneState.currentScenes.size > 1) {
                add(VipFeatureType.MULTI_SCENES)
            }

            if (countMappingsOfType(FreeLookStick::class.java) > 0) {
                add(VipFeatureType.FREE_LOOK_STICK)
            }

            if (countMappingsOfType(FreeLook::class.java) > 0) {
                add(VipFeatureType.FREE_LOOK)
            }

            if (countMappingsOfType(MobaCancel::class.java) > 0) {
                add(VipFeatureType.MOBA_CANCEL)
            }

            if (countMappingsOfType(MobaDpad::class.java) > 0) {
                add(VipFeatureType.MOBA_DPAD)
            }

            if (countMappingsOfType(Swipe::class.java) > 0) {
                add(VipFeatureType.SWIPE)
            }

            if (countMappingsOfType(SimpleSwipe::class.java) > 0) {
                add(VipFeatureType.SIMPLE_SWIPE)
            }

            if (countMappingsOfType(ZoomIo::class.java) > 0) {
                add(VipFeatureType.ZOOM_IO)
            }

            if (countMappingsOfType(FourWaySwipe::class.java) > 0) {
                add(VipFeatureType.FOUR_WAY_SWIPE)
            }

            if (countMappingsOfType(StickMouse::class.java) > 0) {
                add(VipFeatureType.STICK_MOUSE)
            }

            if (countMappingsOfType(Recoil::class.java) > 0) {
                add(VipFeatureType.RECOIL)
            }

            // Macro, MobaStick and Moba are added only from two mappings upward; one of them alone
            // does not count.
            if (countMappingsOfType(Macro::class.java) > 1) {
                add(VipFeatureType.MACRO)
            }

            if (countMappingsOfType(MobaStick::class.java) > 1) {
                add(VipFeatureType.MOBA_STICK)
            }

            if (countMappingsOfType(Moba::class.java) > 1) {
                add(VipFeatureType.MOBA)
            }
        }

    @JvmStatic
    fun getFeatureName(context: Context, featureType: VipFeatureType): String =
        when (featureType) {
            VipFeatureType.AD_FREE -> context.getString(R.string.adfree)
            VipFeatureType.HYBRID_MODE -> context.getString(R.string.hybrid_mode)
            VipFeatureType.MULTI_SCENES -> context.getString(R.string.multi_scenes)
            VipFeatureType.FREE_LOOK_STICK -> context.getString(R.string.key_free_look_stick)
            VipFeatureType.FREE_LOOK -> context.getString(R.string.key_free_look)
            VipFeatureType.MOBA_CANCEL -> context.getString(R.string.key_moba_cancel)
            VipFeatureType.MOBA_DPAD -> context.getString(R.string.key_moba_dpad)
            VipFeatureType.SWIPE -> context.getString(R.string.key_swipe)
            VipFeatureType.SIMPLE_SWIPE -> context.getString(R.string.key_simple_swipe)
            VipFeatureType.ZOOM_IO -> context.getString(R.string.key_zoom_io)
            VipFeatureType.FOUR_WAY_SWIPE -> context.getString(R.string.key_four_way_swipe)
            VipFeatureType.STICK_MOUSE -> context.getString(R.string.key_stick_mouse)
            VipFeatureType.RECOIL -> context.getString(R.string.key_recoil)
            VipFeatureType.MACRO -> context.getString(R.string.key_macro)
            VipFeatureType.MOBA_STICK -> context.getString(R.string.key_moba_stick)
            VipFeatureType.MOBA -> context.getString(R.string.key_moba)
            else -> context.getString(R.string.vip_feature_unknown)
        }

    @JvmStatic
    fun describeFeatures(
        context: Context,
        features: ArrayList<VipFeatureType>,
    ): String {
        // An empty list gives an empty string rather than a hint with no names.
        if (features.isEmpty()) return ""

        return if (features.size <= 3) {
            context.getString(
                R.string.vip_error_hint_1,
                features.joinToString(", ") { getFeatureName(context, it) },
            )
        } else {
            // With five features, the first three are named and features.size - 3 = 2 is passed as
            // the count of the rest.
            val previewNames = features
                .take(3)
                .joinToString(", ") { getFeatureName(context, it) }

            context.getString(
                R.string.vip_error_hint_2,
                previewNames,
                features.size - 3,
            )
        }
    }

    // endregion

    // region Ads, links

    @JvmStatic
    fun showKeySavedAd(ctx: Context, packageName: String) {
        // Runs only in the main process. It also returns early when AdManager is not set up or no
        // ad is available for the key_saved_count spot.
        if (!isMainProcess(ctx)) return

        if (AdManager.instance == null) return
        val adManager = AdManager.instance
            ?: throw IllegalStateException("AdManager is not initialized, call initialize() first.")
        val adSpotId = "key_saved_count"
        val adSpot = adManager.getAdSpot(adSpotId)

        if (!adManager.isAdAvailable(adSpotId, adSpot)) return

        if (isMainProcess(ctx)) {
            // Sends HIDE_FLOAT with the reason ad_show to the core service before the ad activity
            // is started.
            CoreServiceStarter.sendAction(ctx, "com.daldevan.master.action.HIDE_FLOAT", "ad_show", null)
        }

        // Writes 0 to keySavedCount once an ad is about to be shown.
        FloatSettingsHelper.putInt(ctx, 0, "keySavedCount")

        val intent = Intent(ctx, AdContainerActivity::class.java).apply {
            putExtra("adSpotId", adSpotId)
            putExtra("packageName", packageName)
            // NEW_TASK is required because ctx may not be an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        Logger2.log("AdManager start AdContainerActivity checkKeySavedCount")
        ctx.startActivity(intent)
    }

    @JvmStatic
    fun buildFaqUrl(context: Context, id: String): String {
        val language =
            context.getSharedPreferences(
                "language_settings",
                Context.MODE_PRIVATE,
            ).getString("language_key", null)

        // Only a saved language code that starts with zh picks the _zh page; a missing preference
        // picks the default page.
        val isChinese = language?.startsWith("zh") == true
        val suffix = if (isChinese) "_zh" else ""

        // The id is lowercased with the ROOT locale, so an id of Swipe with a Chinese language
        // gives swipe_zh.html under mappings/ after the base URL.
        return "${SessionStore.getInitData(context).faqConfig.baseUrl}mappings/${id.lowercase(Locale.ROOT)}$suffix.html"
    }

    // endregion
}
