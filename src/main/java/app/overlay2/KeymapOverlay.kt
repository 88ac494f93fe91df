/*
 * Draws the key-mapping overlay as on-screen views inside two EasyFloat windows: one holds a
 * marker per mapping and the other holds its text label, crosshair and mode icons. rebuildKeymap
 * reads the current scene and the user's size and opacity settings into a FullRefreshRenderState.
 * It then clears both containers and calls drawMapping for the scene info and for each mapping. A
 * RenderSignature of all inputs lets an unchanged overlay skip the rebuild. RenderState.lastIndex
 * and RenderState.cache record the ids of the recoil label and of multi-profile tap labels;
 * refreshKeymap uses them to carry label text across a rebuild. addMapping adds a single mapping
 * without a full redraw.
 */
package app.overlay2

import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.account.SessionStore
import app.compat.ForegroundCompat
import logging.Logger2
import app.prefs.PrefsStore
import app.settings.FloatSettingsHelper
import app.service.SyncManager
import app.stats.StatsHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.google.gson.Gson
import com.daldevan.base.mapping.ActiveMode
import com.daldevan.base.mapping.BindingPolicy
import com.daldevan.base.mapping.BindingSlot
import com.daldevan.base.mapping.MappingData
import com.daldevan.base.mapping.MappingType
import com.daldevan.base.mapping.SceneData
import com.daldevan.base.mapping.Shortcut
import com.daldevan.base.mapping.SingleKeyMappingData
import com.daldevan.base.mapping.TriggerType
import com.daldevan.base.mapping.key.Aiming
import com.daldevan.base.mapping.key.FourWaySwipe
import com.daldevan.base.mapping.key.FreeLook
import com.daldevan.base.mapping.key.FreeLookStick
import com.daldevan.base.mapping.key.Info
import com.daldevan.base.mapping.key.Macro
import com.daldevan.base.mapping.key.Moba
import com.daldevan.base.mapping.key.MobaCancel
import com.daldevan.base.mapping.key.MobaStick
import com.daldevan.base.mapping.key.Recoil
import com.daldevan.base.mapping.key.SimpleSwipe
import com.daldevan.base.mapping.key.StickMouse
import com.daldevan.base.mapping.key.Swipe
import com.daldevan.base.mapping.key.Tap
import com.daldevan.base.mapping.key.TapMode
import com.daldevan.base.mapping.key.ZoomIo
import com.daldevan.master.R
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import java.io.File
import kotlin.jvm.internal.Ref

object KeymapOverlay {
    /**
     * Adds a small icon for the mapping's activation mode, centred on the top-right corner of
     * textView, and adds nothing when the mapping has no single binding or its effective mode is
     * ActiveMode.Always. textView must already have its layout params and position set, because
     * the anchor is read from them.
     */
    fun addModeIcon(activity: ContextWrapper, data: MappingData, keymapContainer: FrameLayout, textView: TextView) {
        val single = BindingPolicy.singleBinding(data)
        val mode = single?.let { BindingPolicy.effective(it) }?.takeIf { it != ActiveMode.Always } ?: return

        val sizeDp = 16
        // 16 dp converted to pixels and rounded to the nearest pixel; at density 2.0 this is 16 *
        // 2 + 0.5 = 32.5, truncated to 32 px.
        val sizePx = ((sizeDp * activity.resources.displayMetrics.density) + 0.5f).toInt()
        val iconView = ImageView(activity)
        iconView.setImageResource(ShortcutLabels.modeIcon(mode))
        iconView.contentDescription = ShortcutLabels.modeText(activity, mode)
        val lp = FrameLayout.LayoutParams(sizePx, sizePx)
        iconView.layoutParams = lp

        // Anchor at label top-right
        val anchorX = textView.x + textView.layoutParams.width
        val anchorY = textView.y
        // Shifting by half the icon size puts the icon's centre on the corner, so it overlaps the
        // label's edge.
        iconView.x = anchorX - sizePx / 2f
        iconView.y = anchorY - sizePx / 2f
        // The 2 dp elevation is converted the same way and lifts the icon above the label it is
        // anchored to.
        iconView.elevation = ((2 * activity.resources.displayMetrics.density) + 0.5f).toInt().toFloat()
        iconView.alpha = textView.alpha

        keymapContainer.addView(iconView)
    }

    /**
     * Draws the scene crosshair, centred on its stored position, when the scene has one and it is
     * visible; otherwise it adds nothing.
     */
    fun addCrosshair(activity: ContextWrapper, keymapLabelContainer: FrameLayout, currentScene: SceneData?) {
        val crosshair = currentScene?.crosshair
        if (crosshair == null || !crosshair.isVisible) return
        val (posXPx, posYPx) = OverlayHelper.toPixelPosition(activity, crosshair.position)

        val crossSizeOffset = OverlayHelper.getCrosshairSizeOffset(activity)
        val crossOpacityOffset = OverlayHelper.getCrosshairOpacityOffset(activity)

        val baseSizeDp = 24
        // Each step of the size offset adds 4 dp to the 24 dp base; for example, an offset of 2
        // gives 32 dp.
        val sizeDp = baseSizeDp + crossSizeOffset * 4
        val sizePx = OverlayHelper.dpToPx(activity, sizeDp)

        val ivCrossHair = ImageView(activity)
        ivCrossHair.setImageResource(R.drawable.cross_hair)
        val layoutParams = FrameLayout.LayoutParams(sizePx, sizePx)
        layoutParams.gravity = Gravity.TOP or Gravity.LEFT
        ivCrossHair.layoutParams = layoutParams
        ivCrossHair.x = posXPx - (sizePx / 2).toFloat()
        ivCrossHair.y = posYPx - (sizePx / 2).toFloat()
        // Each opacity step adds 0.05 to a base of 0.75; for example, an offset of 2 gives an
        // alpha of 0.85.
        ivCrossHair.alpha = 0.75f + 0.05f * crossOpacityOffset

        // Load custom crosshair image if set
        val crossHairPath = PrefsStore.getString(activity, "crosshairPath")
        // The bundled cross_hair drawable set above stays in place until Glide replaces it with
        // the user's chosen image file.
        if (crossHairPath != null) {
            val imageFile = File(crossHairPath)
            // The signature joins the path, modification time and file length, so Glide reloads
            // the image when the file at the same path is replaced, instead of using its cached
            // copy.
            Glide.with(activity).load(imageFile)
                .signature(ObjectKey("${imageFile.absolutePath}:${imageFile.lastModified()}:${imageFile.length()}"))
                .into(ivCrossHair)
        }
        keymapLabelContainer.addView(ivCrossHair)
    }

    /**
     * Reads the current scene and the overlay settings once, so that every drawMapping call in one
     * rebuild uses the same values. Missing integer settings count as 0.
     */
    fun createLayoutStyle(activity: ContextWrapper): FullRefreshRenderState {
        val currentScene = SceneState.getCurrentScene()
        val mapperSizeOffset = FloatSettingsHelper.getInt(activity, 0, "mapperSizeOffset") ?: 0
        val isHideK2er = PrefsStore.getBoolean(activity, "isHideK2er", false)
        val labelOpacity = OverlayHelper.getLabelOpacity(activity)
        val mapperTextSizeOffset = FloatSettingsHelper.getInt(activity, 0, "mapperTextSizeOffset") ?: 0
        val labelTextSizeOffset = FloatSettingsHelper.getInt(activity, 0, "labelTextSizeOffset") ?: 0

        // Each step of mapperSizeOffset adds 3 dp to both marker sizes; for example, an offset of
        // 2 gives a large marker of 78 dp and a small one of 54 dp.
        val i = mapperSizeOffset * 3
        val largeMapperSize = 72 + i
        val smallMapperSize = 48 + i
        val hideInfo = currentScene?.hideInfo ?: false

        return FullRefreshRenderState(
            currentScene,
            isHideK2er,
            labelOpacity,
            mapperSizeOffset,
            mapperTextSizeOffset,
            labelTextSizeOffset,
            largeMapperSize,
            smallMapperSize,
            hideInfo
        )
    }

    /**
     * Draws one mapping as two views. The first is a marker in keymapContainer, carrying the
     * mapping as its tag and a drag listener. The second, when the mapping is shown, is a bordered
     * label in keymapLabelContainer. Both are centred on the mapping's pixel position.
     * Multi-profile tap labels and the recoil label are recorded in RenderState so that later code
     * can find them by view id.
     */
    fun drawMapping(
        activity: ContextWrapper,
        data: MappingData,
        keymapContainer: FrameLayout,
        keymapLabelContainer: FrameLayout,
        fullRefreshRenderState: FullRefreshRenderState
    ) {
        val (posXPx, posYPx) = OverlayHelper.toPixelPosition(activity, data.position)
        // Stick, dpad, swipe and zoom style mappings cover a larger area, so their markers use the
        // large size; every other type uses the small one.
        val keyMappingSize = when (data.mappingType) {
            MappingType.Dpad,
            MappingType.MobaDpad,
            MappingType.DpadStick,
            MappingType.MobaStick,
            MappingType.RightButtonMove,
            MappingType.FourWaySwipe,
            MappingType.ZoomIo,
            MappingType.CameraPanStick -> fullRefreshRenderState.largeMapperSize
            else -> fullRefreshRenderState.smallMapperSize
        }

        val mappingDesc = describeMapping(activity, data)

        val isInfo = data is Info
        // An Info mapping's marker is left out when the scene hides info, but its label can still
        // be drawn further down.
        val hideMapper = isInfo && fullRefreshRenderState.hideInfo

        if (!hideMapper) {
            val textView = TextView(activity)
            textView.setPadding(6, 6, 6, 6)
            textView.text = mappingDesc
            // Longer text gets a smaller font so that it fits inside a small marker. For example,
            // "Space" (5 characters) is not longer than 5 but is longer than 3, so it gets 12 plus
            // the text size offset.
            textView.textSize = if (isInfo) {
                16f + fullRefreshRenderState.mapperTextSizeOffset
            } else {
                when {
                    mappingDesc.length > 8 && keyMappingSize != 72 -> 8f + fullRefreshRenderState.mapperTextSizeOffset
                    mappingDesc.length > 5 && keyMappingSize != 72 -> 10f + fullRefreshRenderState.mapperTextSizeOffset
                    mappingDesc.length > 3 && keyMappingSize != 72 -> 12f + fullRefreshRenderState.mapperTextSizeOffset
                    else -> 16f + fullRefreshRenderState.mapperTextSizeOffset
                }
            }
            textView.tag = data
            textView.setTextColor(Color.WHITE)

            if (isInfo) {
                // The info bar is five marker widths wide and 48 dp tall, and is centred on the
                // position using half of each.
                val layoutParams = FrameLayout.LayoutParams(
                    OverlayHelper.dpToPx(activity, keyMappingSize * 5),
                    OverlayHelper.dpToPx(activity, 48),
                    Gravity.TOP or Gravity.LEFT
                )
                textView.layoutParams = layoutParams
                textView.x = posXPx - OverlayHelper.dpToPx(activity, (keyMappingSize * 5) / 2)
                textView.y = posYPx - OverlayHelper.dpToPx(activity, 24)
                textView.setSingleLine(true)
                textView.ellipsize = TextUtils.TruncateAt.MARQUEE
                textView.marqueeRepeatLimit = -1
                textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                // A marquee only scrolls while the view is selected and focused.
                // FocusRequestRunnable is posted so that focus is requested once the view is
                // attached.
                textView.isSelected = true
                textView.isFocusable = true
                textView.isFocusableInTouchMode = true

                // Filled background with a white rounded border on top
                val fillBg = GradientDrawable()
                fillBg.setColor(Color.parseColor("#88000000"))
                fillBg.cornerRadius = 9.0f

                val whiteStrokePaint = GradientDrawable()
                whiteStrokePaint.setColor(Color.TRANSPARENT)
                whiteStrokePaint.setStroke(2, Color.WHITE)
                whiteStrokePaint.cornerRadius = 8.0f

                val finalBackground = LayerDrawable(arrayOf<Drawable>(fillBg, whiteStrokePaint))
                // Insetting the white stroke layer by 2 px on every side draws it just inside the
                // edge of the filled layer.
                finalBackground.setLayerInset(1, 2, 2, 2, 2)

                textView.background = finalBackground
                val padPx = OverlayHelper.dpToPx(activity, 6)
                textView.setPadding(padPx, padPx, padPx, padPx)

                textView.post(FocusRequestRunnable(textView))
            } else {
                val layoutParams = FrameLayout.LayoutParams(
                    OverlayHelper.dpToPx(activity, keyMappingSize),
                    OverlayHelper.dpToPx(activity, keyMappingSize),
                    Gravity.TOP or Gravity.LEFT
                )
                textView.layoutParams = layoutParams
                textView.x = posXPx - OverlayHelper.dpToPx(activity, keyMappingSize / 2)
                textView.y = posYPx - OverlayHelper.dpToPx(activity, keyMappingSize / 2)

                textView.setBackgroundResource(getMarkerBackground(data))
                textView.gravity = Gravity.CENTER
            }

            // The drag flag and the touch start coordinates are mutable holders shared with
            // DragTouchListener, so that state persists across its touch events.
            val isDragging = Ref.BooleanRef()
            val touchX = Ref.FloatRef()
            val touchY = Ref.FloatRef()
            textView.setOnTouchListener(
                DragTouchListener(
                    touchX,
                    touchY,
                    isDragging,
                    activity,
                    2
                )
            )
            // The mode icon is added before the marker itself, so it lies underneath the marker in
            // keymapContainer.
            addModeIcon(activity, data, keymapContainer, textView)
            keymapContainer.addView(textView)
        }

        // The label is drawn whenever labels are globally enabled with a positive opacity. Recoil,
        // Info and multi-profile Tap labels are drawn even when labels are hidden or their opacity
        // is zero.
        if (data.isShow) {
            val isHideK2er = fullRefreshRenderState.hideK2er
            val labelOpacity = fullRefreshRenderState.labelOpacity
            val showLabel = (!isHideK2er && labelOpacity > 0f)
                || (data is Recoil && data.isShow)
                || (isInfo && data.isShow)
                || (data is Tap && data.isMultiProfile && data.isShow)

            if (showLabel) {
                val isTap = data is Tap
                // A Tap counts as having profiles only when it is multi-profile and its profile
                // list is not null and not empty.
                val hasProfiles = isTap && (data as Tap).isMultiProfile && !(data as Tap).profiles.isNullOrEmpty()
                // Each profile shows its trimmed name. A blank name falls back to the name of its
                // tap mode, except that a Sync profile falls back to an empty string.
                val profileNames = if (hasProfiles && isTap) {
                    (data as Tap).profiles.map { profile ->
                        val name = profile.name.trim()
                        if (name.isNotEmpty()) name
                        else {
                            val mode = profile.mode
                            if (mode == TapMode.Sync) "" else getTapModeName(activity, mode)
                        }
                    }
                } else {
                    emptyList()
                }
                // The first profile's name is the one shown at first, matching getTapMode, which
                // takes the first profile's mode.
                val initialName = profileNames.firstOrNull().orEmpty()
                val textView = TextView(activity)
                val density = activity.resources.displayMetrics.density
                val textViewId = View.generateViewId()

                var finalText = mappingDesc

                val isRecoil = data is Recoil
                // 3 dp rounded to pixels, for example 6 px at density 2.0. restoreLabel recomputes
                // it the same way.
                val borderPadding = (3 * density + 0.5f).toInt()
                if (isRecoil) {
                    // Only the most recently drawn Recoil label is recorded, since each Recoil
                    // mapping overwrites lastIndex.
                    RenderState.lastIndex = textViewId
                } else if (!isInfo && hasProfiles) {
                    if (!initialName.isBlank()) {
                        finalText = "$mappingDesc $initialName"
                    }
                }

                textView.id = textViewId
                textView.textSize = 12f + fullRefreshRenderState.labelTextSizeOffset
                // A negative opacity setting is clamped to fully transparent.
                textView.alpha = if (labelOpacity < 0f) 0f else labelOpacity
                textView.text = finalText

                if (isInfo) {
                    // The scene label is shown only when there is more than one scene to switch
                    // between.
                    textView.visibility = if (SceneState.currentScenes.size > 1) View.VISIBLE else View.GONE

                    // Scene label
                    val currentScene = fullRefreshRenderState.activeScene
                    if (currentScene != null) {
                        val desc = currentScene.sceneDescription
                        // The scene description is preferred. Without one, the word "Scene" is
                        // removed from the scene name and the rest is placed after the localized
                        // scene string, so "Scene2" becomes that string followed by " 2".
                        val sceneName = if (!desc.isNullOrEmpty()) {
                            currentScene.sceneDescription
                        } else {
                            currentScene.sceneName.replace("Scene", "").let { name ->
                                "${activity.getString(R.string.scene)} $name"
                            }
                        }
                        textView.text = sceneName ?: mappingDesc
                    } else {
                        textView.text = mappingDesc
                    }

                    textView.setTextColor(activity.getColor(R.color.ingame_global_mapping_color))

                    val borderColor = 2131100526
                    val kind = getShapeKind(data)
                    textView.background = createBorderDrawable(activity, borderColor, kind)
                } else {
                    textView.setTextColor(Color.WHITE)
                    // The border colour values are resource ids; createBorderDrawable resolves
                    // them to colours.
                    val borderColor = when (data) {
                        is Aiming -> android.R.color.holo_red_light
                        is FreeLook, is FreeLookStick -> android.R.color.holo_purple
                        is Moba, is MobaStick -> android.R.color.holo_orange_light
                        is MobaCancel -> R.color.light_yellow
                        is Macro -> android.R.color.holo_green_light
                        is Swipe -> android.R.color.holo_blue_bright
                        is SimpleSwipe -> R.color.light_blue
                        is ZoomIo -> R.color.ingame_global_mapping_color
                        is FourWaySwipe -> R.color.orange
                        is StickMouse -> R.color.cyan
                        else -> android.R.color.white
                    }
                    val kind = getShapeKind(data)
                    textView.background = createBorderDrawable(activity, borderColor, kind)
                }

                // Measuring with 0 for both specs gives the size that the text wants with no
                // limit, which is then used to size the label.
                textView.measure(0, 0)
                val textW = textView.measuredWidth
                val textH = textView.measuredHeight
                // The label is widened by three border paddings beyond its text, for example 18 px
                // at density 2.0, but keeps its measured height.
                val padding = borderPadding * 3

                val layoutParams = FrameLayout.LayoutParams(
                    textW + padding,
                    textH,
                    Gravity.TOP or Gravity.LEFT
                )
                textView.layoutParams = layoutParams
                // Position is set from the final width and height, so the label stays centred on
                // the mapping after sizing.
                textView.x = posXPx - layoutParams.width / 2f
                textView.y = posYPx - layoutParams.height / 2f
                textView.gravity = Gravity.CENTER

                keymapLabelContainer.addView(textView)
                // The mode icon comes after the label here, so it draws on top of the label.
                addModeIcon(activity, data, keymapLabelContainer, textView)

                // The cache key is the shortcut's string form, so two taps with equal shortcut
                // strings share one entry and the later one wins.
                if (hasProfiles && isTap) {
                    RenderState.cache[(data as Tap).shortcut.toString()] =
                        TapProfileLabel(textViewId, mappingDesc, profileNames, posXPx, posYPx)
                }
            }
        }
    }

    /**
     * Adds a key mapping to the scene, draws it at once if the overlay windows exist, and saves
     * the scene's mappings.
     */
    fun addMapping(activity: ContextWrapper, currentScene: SceneData, data: SingleKeyMappingData) {
        val keyMappingCount = currentScene.mappings.size

        // Without an active VIP session the scene may hold at most freeSceneKeyLimit mappings,
        // where a limit of 0 or less means no limit. For example, with a limit of 10 and 10
        // mappings already present, a message is shown and nothing is added.
        if (!SessionStore.isVipActive(activity)) {
            val initData = SessionStore.getInitData(activity)
            if (initData.freeSceneKeyLimit > 0 && keyMappingCount >= initData.freeSceneKeyLimit) {
                OverlayHelper.runWithConfirmation(
                    activity,
                    activity.getString(R.string.vip_scene_key_limit, SessionStore.getInitData(activity).freeSceneKeyLimit),
                    {}
                )
                return
            }
        }

        // The mapping is added to the scene before the overlay check, so it remains in the list
        // even when the overlay is missing and the save below is skipped.
        currentScene.mappings.add(data)

        // Saving happens only while the keymap float view exists. Without it, an error is logged
        // and saveMappings is not called.
        if (SyncManager.current().hasView(Store.K2KeymapContainer)) {
            StatsHelper.logEventValue(activity, "float", "add_tap_done", 1)

            val keymapContainerView = EasyFloat.getFloatView(Store.K2KeymapContainer)
            val keymapContainer = keymapContainerView?.findViewById<FrameLayout>(R.id.keymapContainer)
            if (keymapContainer != null) {
                val keymapLabelContainerView = EasyFloat.getFloatView(Store.K2LabelContainer)
                val keymapLabelContainer = keymapLabelContainerView?.findViewById<FrameLayout>(R.id.keymapLabelContainer)
                if (keymapLabelContainer != null) {
                    // Only the new mapping is drawn, with freshly read settings, instead of
                    // rebuilding the whole overlay.
                    drawMapping(activity, data, keymapContainer, keymapLabelContainer, createLayoutStyle(activity))
                }
            }

            SyncManager.current().saveMappings(currentScene.mappings)
        } else {
            Logger2.logError("Add mapping key failure")
        }
    }

    /**
     * Builds a label border from a colour resource id and a dash kind: 0 is solid, 1 is 4/4, 2 is
     * 8/8 and 3 is 16/12 dash and gap lengths. Any other kind falls back to solid.
     */
    fun createBorderDrawable(activity: ContextWrapper, color: Int, kind: Int): LayerDrawable {
        // The colour argument is a resource id, not a colour value, so it is resolved here.
        val strokeColor = activity.getColor(color)
        // Shape dash pattern: [dashLength, gapLength] or null for solid
        val dash: FloatArray? = when (kind) {
            1 -> floatArrayOf(4f, 4f)
            2 -> floatArrayOf(8f, 8f)
            3 -> floatArrayOf(16f, 12f)
            else -> null
        }
        val mainDrawable = GradientDrawable()
        mainDrawable.setColor(Color.parseColor("#88000000"))
        mainDrawable.cornerRadius = 14f
        // When no dash array is given, both dash values are 0, which draws a solid stroke.
        mainDrawable.setStroke(2, strokeColor, dash?.getOrNull(0) ?: 0f, dash?.getOrNull(1) ?: 0f)

        // A wider black stroke under the coloured one keeps the border visible against light game
        // backgrounds. It uses the same dash pattern as the coloured stroke.
        val darkStroke = GradientDrawable()
        darkStroke.setColor(Color.TRANSPARENT)
        darkStroke.cornerRadius = 16f
        darkStroke.setStroke(4, Color.BLACK, dash?.getOrNull(0) ?: 0f, dash?.getOrNull(1) ?: 0f)

        // The black stroke is the bottom layer. The filled coloured layer is inset 2 px on top of
        // it, so a dark outline surrounds the coloured border.
        val finalDrawable = LayerDrawable(arrayOf<Drawable>(darkStroke, mainDrawable))
        finalDrawable.setLayerInset(1, 2, 2, 2, 2)
        return finalDrawable
    }

    /**
     * Chooses the marker frame by mapping type. For taps the shape follows the effective tap mode;
     * for most other types it follows the primary shortcut's trigger type, with Short taking the
     * "down" frame, Long the "up" frame and anything else the plain frame.
     */
    private fun getMarkerBackground(data: MappingData): Int = when (data) {
        is Tap -> when (getTapMode(data)) {
            TapMode.Single, TapMode.SingleOnDown -> R.drawable.frame_arrow
            TapMode.Long, TapMode.Sync -> R.drawable.frame_square
            TapMode.Interval -> R.drawable.frame_heart
            else -> R.drawable.frame_rectangle
        }
        is Aiming -> when (data.shortcut.triggerType) {
            TriggerType.Short -> R.drawable.frame_triangle_down
            TriggerType.Long -> R.drawable.frame_triangle_up
            else -> R.drawable.frame_triangle
        }
        is FreeLook -> 2131230932
        is Recoil -> when (data.shortcut.triggerType) {
            TriggerType.Short -> R.drawable.frame_oval_down
            TriggerType.Long -> R.drawable.frame_oval_up
            else -> R.drawable.frame_oval
        }
        is FreeLookStick -> 2131230932
        is Moba, is MobaStick -> 2131230940
        is MobaCancel -> when (data.shortcut.triggerType) {
            TriggerType.Short -> R.drawable.frame_diamond_down
            TriggerType.Long -> R.drawable.frame_diamond_up
            else -> R.drawable.frame_diamond
        }
        is StickMouse -> when (data.shortcut.triggerType) {
            TriggerType.Short -> 2131230953
            TriggerType.Long -> 2131230952
            else -> 2131230951
        }
        is Macro -> when (data.shortcut.triggerType) {
            TriggerType.Short -> R.drawable.frame_star_5_down
            TriggerType.Long -> R.drawable.frame_star_5_up
            else -> R.drawable.frame_star_5
        }
        is Swipe -> when (data.shortcut.triggerType) {
            TriggerType.Short -> R.drawable.frame_cloud_down
            TriggerType.Long -> R.drawable.frame_cloud_up
            else -> R.drawable.frame_cloud
        }
        is SimpleSwipe -> when (data.shortcut.triggerType) {
            TriggerType.Short -> R.drawable.frame_speech_bubble_down
            TriggerType.Long -> R.drawable.frame_speech_bubble_up
            else -> R.drawable.frame_speech_bubble
        }
        is FourWaySwipe -> R.drawable.frame_cross_star_4
        is ZoomIo -> R.drawable.frame_zoom_io
        else -> R.drawable.frame_rectangle
    }

    /**
     * Returns the dash kind used by createBorderDrawable, so that the label border reflects the
     * same trigger or tap mode as the marker frame. For example, a Tap in Interval mode gives 3, a
     * 16/12 dash.
     */
    fun getShapeKind(data: MappingData): Int {
        if (data is Aiming || data is MobaCancel || data is Macro
            || data is Swipe || data is SimpleSwipe || data is StickMouse
        ) {
            // Only the first shortcut counts. An empty shortcut list, like Sync or any other
            // trigger type, gives a solid border.
            return when (data.shortcuts.firstOrNull()?.triggerType) {
                TriggerType.Sync -> 0
                TriggerType.Short -> 2
                TriggerType.Long -> 3
                else -> 0
            }
        }
        // Single tap modes give 1, the finest dash; Long and Sync give 2; Interval gives 3. Any
        // other mode gives a solid border.
        if (data is Tap) {
            return when (getTapMode(data)) {
                TapMode.Single, TapMode.SingleOnDown -> 1
                TapMode.Long, TapMode.Sync -> 2
                TapMode.Interval -> 3
                else -> 0
            }
        }
        return 0
    }
}

/**
 * A multi-profile tap with at least one profile takes its first profile's mode; otherwise it uses
 * the tap's own mode.
 */
fun getTapMode(data: Tap): TapMode {
    if (data.isMultiProfile && !data.profiles.isNullOrEmpty()) {
        return data.profiles[0].mode
    }
    return data.mode
}

/**
 * Shows the full-screen keymap window. It does nothing without an activity or when the manager
 * refuses this id.
 */
fun showKeymapContainer(manager: FloatManager, id: Long) {
    val activity = manager.activity ?: return
    if (!manager.canShow(id)) return
    // When the window already exists, the manager's showBar is called instead of creating a second
    // window with the same tag.
    if (EasyFloat.getFloatView(Store.K2KeymapContainer) != null) {
        manager.showBar(id)
        return
    }
    // The window is placed at 0,0, matches the parent in both directions, cannot be dragged and
    // has no animation. Its setup is left to CallbackRegistrar.
    EasyFloat.with(activity)
        .setLayout(R.layout.float_keymapper)
        .setDragEnable(false)
        .setAnimator(null)
        .setShowPattern(ShowPattern.BACKGROUND)
        .setImmersionStatusBar(true)
        .setTag(Store.K2KeymapContainer)
        .setLocation(0, 0)
        .setMatchParent(widthMatch = true, heightMatch = true)
        .registerCallback(CallbackRegistrar(manager, id, activity))
        .show()
}

/**
 * Rebuilds the overlay while keeping the text and colour that the recoil label and the
 * multi-profile tap labels show at the moment, which would otherwise reset to their initial
 * values. Nothing happens when the label window is absent.
 */
fun refreshKeymap(manager: FloatManager, keyMappings: List<MappingData>) {
    val labelContainer = EasyFloat.getFloatView(Store.K2LabelContainer)
        ?.findViewById<FrameLayout>(R.id.keymapLabelContainer) ?: return

    // Remember what the labels currently show so the rebuild does not reset them
    val recoilLabel = labelContainer.findViewById<TextView>(RenderState.lastIndex)
    // The saved values are keyed the same way as RenderState.cache, so they can be matched to the
    // new labels after the rebuild assigns new view ids.
    val savedRecoil = recoilLabel?.let { Pair(it.text, it.textColors) }
    // A label whose view can no longer be found is saved as null and is later left as drawn.
    val savedLabels = RenderState.cache.mapValues { (_, label) ->
        labelContainer.findViewById<TextView>((label as TapProfileLabel).textViewId)?.let { Pair(it.text, it.textColors) }
    }

    // The rebuild clears and refills RenderState.lastIndex and RenderState.cache, so the restore
    // loop below reads the new ids.
    rebuildKeymap(manager, keyMappings)

    // Keys that did not exist before the rebuild have no saved value and are left as drawn.
    restoreLabel(labelContainer, RenderState.lastIndex, savedRecoil)
    for ((key, label) in RenderState.cache) {
        restoreLabel(labelContainer, (label as TapProfileLabel).textViewId, savedLabels[key])
    }
}

/**
 * Writes saved text and colour back into a label and resizes it, keeping it centred on the same
 * point. It does nothing when there is no saved value or no view with that id.
 */
fun restoreLabel(labelContainer: FrameLayout, viewId: Int, saved: Pair<CharSequence, ColorStateList>?) {
    if (saved == null) return
    val textView = labelContainer.findViewById<TextView>(viewId) ?: return

    // Keep the label centred where it was before the text changed
    val centerX = textView.layoutParams.width / 2f + textView.x
    // The centre is taken from the old width and height before the new text changes the label's
    // size.
    val centerY = textView.layoutParams.height / 2f + textView.y
    textView.text = saved.first
    textView.setTextColor(saved.second)
    textView.measure(0, 0)
    val measuredWidth = textView.measuredWidth
    val context = labelContainer.context
    // Uses the same 3 dp border padding as drawMapping, falling back to 3 px when there is no
    // context.
    val borderPadding = if (context != null) (3 * context.resources.displayMetrics.density + 0.5f).toInt() else 3
    // The width formula matches drawMapping: the measured text width plus three paddings.
    val width = borderPadding * 3 + measuredWidth
    val measuredHeight = textView.measuredHeight
    textView.layoutParams = FrameLayout.LayoutParams(width, measuredHeight, Gravity.TOP or Gravity.LEFT)
    textView.x = centerX - width / 2f
    textView.y = centerY - measuredHeight / 2f
}

/**
 * Opens the full-screen shortcut reader window, tagged "K2ShortcutReader". All options are passed
 * to ShortcutFloatCallbackRegistrar, which also receives the onApply callback. fixed defaults to
 * true whenever a slot is given.
 */
fun showShortcutReader(
    isInfo: Boolean,
    showToggle: Boolean = false,
    defaultTriggerType: TriggerType = TriggerType.Sync,
    allowMultiple: Boolean,
    existing: Shortcut? = null,
    slot: BindingSlot? = null,
    fixed: Boolean = slot != null,
    onApply: (Any, Any) -> Unit
) {
    // Without a current activity the reader is not shown and onApply is never called.
    val activity = SyncManager.current().activity ?: return
    val autoInfo = ShortcutReaderCloseListener()
    // Like the keymap window, it covers the whole screen at 0,0, cannot be dragged and has no
    // animation.
    EasyFloat.with(activity)
        .setLayout(R.layout.float_profile)
        .setDragEnable(false)
        .setAnimator(null)
        .setImmersionStatusBar(true)
        .setLocation(0, 0)
        .setMatchParent(widthMatch = true, heightMatch = true)
        .setShowPattern(ShowPattern.BACKGROUND)
        .setTag("K2ShortcutReader")
        .registerCallback(
            ShortcutFloatCallbackRegistrar(
                defaultTriggerType,
                slot,
                existing,
                fixed,
                allowMultiple,
                showToggle,
                activity,
                isInfo,
                autoInfo,
                onApply
            )
        )
        .show()
}

/**
 * Redraws both overlay containers from the current scene and keyMappings, but only when something
 * that affects the drawing has changed since the last successful rebuild. It returns early when
 * there is no activity or when either container window is missing.
 */
fun rebuildKeymap(manager: FloatManager, keyMappings: List<MappingData>) {
    val activity = manager.activity ?: return
    val keymapContainer = EasyFloat.getFloatView(Store.K2KeymapContainer)
        ?.findViewById<FrameLayout>(R.id.keymapContainer) ?: return
    val keymapLabelContainer = EasyFloat.getFloatView(Store.K2LabelContainer)
        ?.findViewById<FrameLayout>(R.id.keymapLabelContainer) ?: return

    val renderState = KeymapOverlay.createLayoutStyle(activity)
    val screenSize = OverlayHelper.getScreenSize(activity)
    val currentScene = renderState.activeScene
    val info = currentScene?.info
    // Scene info, the crosshair and every mapping are turned into JSON, so that a change to any of
    // their fields changes the signature. A missing value becomes an empty string.
    val infoJson = if (info == null) "" else (RenderState.refreshFlow.value as Gson).toJson(info)
    val crosshair = currentScene?.crosshair
    val crosshairJson = if (crosshair == null) "" else (RenderState.refreshFlow.value as Gson).toJson(crosshair)
    val crosshairSizeOffset = OverlayHelper.getCrosshairSizeOffset(activity)
    val crosshairOpacityOffset = OverlayHelper.getCrosshairOpacityOffset(activity)
    val crosshairPath = PrefsStore.getString(activity, "crosshairPath")
    // The unit separator placed between mapping JSON strings keeps the boundaries between mappings
    // distinct in the joined key.
    val mappingsKey = if (keyMappings.isEmpty()) "" else keyMappings.joinToString("\u001f") { (RenderState.refreshFlow.value as Gson).toJson(it) }

    // Everything that affects the overlay; the views are only rebuilt when it changes
    val renderKey = RenderSignature(
        System.identityHashCode(keymapContainer),
        System.identityHashCode(keymapLabelContainer),
        screenSize.width,
        screenSize.height,
        currentScene?.sceneName,
        currentScene?.sceneDescription,
        SceneState.currentScenes.size,
        infoJson,
        crosshairJson,
        renderState.hideK2er,
        renderState.labelOpacity,
        renderState.mapperSizeOffset,
        renderState.mapperTextSizeOffset,
        renderState.labelTextSizeOffset,
        renderState.largeMapperSize,
        renderState.smallMapperSize,
        renderState.hideInfo,
        crosshairSizeOffset,
        crosshairOpacityOffset,
        crosshairPath,
        mappingsKey
    )
    // The identity hashes of the containers make a recreated window count as a change, even when
    // its data is the same.
    if (renderKey == RenderState.lastSignature) return

    // On API 29 and above, layout is batched on both containers while their views are replaced.
    val batched = Build.VERSION.SDK_INT >= 29
    if (batched) {
        ForegroundCompat.beginLayoutBatch(keymapContainer)
        ForegroundCompat.beginLayoutBatch(keymapLabelContainer)
    }
    try {
        // The labels are cleared and the recorded label ids are reset together, so RenderState
        // never points at removed views.
        keymapLabelContainer.removeAllViews()
        RenderState.lastIndex = -1
        RenderState.cache.clear()
        keymapContainer.removeAllViews()
        // The scene info is drawn first, then the crosshair, then the mappings in list order.
        // Views added later draw above earlier ones in each container.
        currentScene?.info?.let { KeymapOverlay.drawMapping(activity, it, keymapContainer, keymapLabelContainer, renderState) }
        KeymapOverlay.addCrosshair(activity, keymapLabelContainer, currentScene)
        for (data in keyMappings) {
            KeymapOverlay.drawMapping(activity, data, keymapContainer, keymapLabelContainer, renderState)
        }
    } finally {
        // The batch is closed and both containers are laid out again and redrawn, even if drawing
        // throws.
        if (batched) {
            ForegroundCompat.endLayoutBatch(keymapContainer)
            ForegroundCompat.endLayoutBatch(keymapLabelContainer)
        }
        keymapContainer.requestLayout()
        keymapLabelContainer.requestLayout()
        keymapContainer.invalidate()
        keymapLabelContainer.invalidate()
    }
    // The signature is stored only after drawing completes, so after an exception the next call
    // draws again instead of skipping.
    RenderState.lastSignature = renderKey
}

/**
 * The tags under which the overlay windows are registered with EasyFloat and later looked up with
 * getFloatView.
 */
private class Store {
    companion object {
        const val K2KeymapContainer = "K2KeymapContainer"
        const val K2LabelContainer = "K2LabelContainer"
    }
}
