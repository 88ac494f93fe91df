/*
 * Moves an overlay view with the finger, and in the key-mapping mode turns a finished drag into a
 * stored position. The constructor's refs are shared mutable holders: ACTION_DOWN writes starting
 * values into them, and later ACTION_MOVE and ACTION_UP events of the same gesture read them back.
 * So one instance must see a whole gesture in order. The mode decides both the math and which
 * types the two loosely typed parameters must carry.
 */
package app.overlay2

import logging.Logger2
import app.service.SyncManager
import settings.AppSettings
import android.content.ContextWrapper
import android.view.MotionEvent
import android.view.View
import com.daldevan.base.mapping.MappingData
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * In modes 0 and 1, deltaX and extra must be Ref.FloatRef holders for the down-time raw touch
 * point. Otherwise deltaX must be a Ref.BooleanRef movement flag and extra the ContextWrapper used
 * for position conversion. A mismatched type makes the cast throw on the first event.
 */
class DragTouchListener(
    private val initialX: Ref.FloatRef,
    private val initialY: Ref.FloatRef,
    private val deltaX: Serializable,
    private val extra: Any,
    private val mode: Int
) : View.OnTouchListener {
    override fun onTouch(
        view: View,
        event: MotionEvent
    ): Boolean {
        with(FloatManager.Companion) {
            when (mode) {
                // Modes 0 and 1 drag the view, keeping its center inside the parent
                0 -> {
                    val dX = deltaX as Ref.FloatRef
                    val dY = extra as Ref.FloatRef
                    // Only down and move are handled; up, cancel and other actions leave the view
                    // where the last move put it.
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            initialX.element = view.x
                            initialY.element = view.y
                            dX.element =
                                event.rawX
                            dY.element =
                                event.rawY
                        }

                        MotionEvent.ACTION_MOVE -> {
                            // The new position is the start position plus the finger's travel
                            // since down: view.x 100 at a down with rawX 300, then a move to rawX
                            // 350, gives left 150.
                            val left: Float =
                                event.rawX + initialX.element - dX.element
                            val top: Float =
                                event.rawY + initialY.element - dY.element
                            // Despite the names, right and bottom are the view's center; width / 2
                            // is integer division, so a width of 81 adds 40.
                            val right: Float = left + view.width / 2
                            val bottom: Float = top + view.height / 2
                            val parent: View =
                                view.parent as View
                            val maxX: Float = parent.width.toFloat() - 1f
                            val maxY: Float = parent.height.toFloat() - 1f
                            // Continuing the example with width 80 in a 1080-wide parent: center
                            // 190 lies within 1 to 1079, so x becomes 190 - 40 = 150.
                            view.x = AppSettings.clamp(right, 1f, maxX) - view.width / 2
                            view.y = AppSettings.clamp(bottom, 1f, maxY) - view.height / 2
                        }
                    }
                    return true
                }

                // Handled exactly as mode 0, so the same example holds.
                1 -> {
                    val dX = deltaX as Ref.FloatRef
                    val dY = extra as Ref.FloatRef
                    when(event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            initialX.element = view.x
                            initialY.element = view.y
                            dX.element = event.rawX
                            dY.element = event.rawY
                        }
                        MotionEvent.ACTION_MOVE -> {
                            val left: Float = event.rawX + initialX.element - dX.element
                            val top: Float = event.rawY + initialY.element - dY.element
                            val right: Float = left + view.width / 2
                            val bottom: Float = top + view.height / 2
                            val parent: View = view.parent as View
                            val maxX: Float = parent.width.toFloat() - 1f
                            val maxY: Float = parent.height.toFloat() - 1f
                            view.x = AppSettings.clamp(right, 1f, maxX) - view.width / 2
                            view.y = AppSettings.clamp(bottom, 1f, maxY) - view.height / 2
                        }
                    }
                    return true
                }

                // Other modes drag a key mapping; a tap without movement opens its editor
                else -> {

                    deltaX as Ref.BooleanRef
                    val hasMoved = deltaX
                    val key = extra as ContextWrapper
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Here the refs hold the offset from the finger to the view, so a
                            // move's target is offset plus rawX; view.x 200 at rawX 250 stores
                            // -50.
                            initialX.element = view.x - event.rawX
                            initialY.element = view.y - event.rawY
                            hasMoved.element = false
                        }

                        MotionEvent.ACTION_MOVE -> {
                            val left: Float = initialX.element + event.rawX
                            val top: Float = initialY.element + event.rawY
                            // The test compares the target with the view's current position, not
                            // the down position, so each step must again exceed 10 pixels. From
                            // offset -50 with view.x 200, rawX 255 gives 205 and is ignored, while
                            // rawX 265 gives 215 and moves the view.
                            if (abs(view.x - left) > 10 || abs(view.y - top) > 10) {
                                hasMoved.element =
                                    true
                                view.animate().x(
                                    initialX.element + event.rawX
                                )
                                    .y(initialY.element + event.rawY)
                                    .setDuration(0).start()
                            }
                        }

                        MotionEvent.ACTION_UP -> {
                            // A gesture counts as a tap only if no move passed the threshold; a
                            // view without a MappingData tag ends the gesture doing nothing.
                            if (!hasMoved.element) {
                                val mapping = view.tag as? MappingData
                                if (mapping == null) return true
                                showMappingAttributesFloat(mapping, false)
                            } else {
                                val mapping = view.tag as? MappingData
                                if (mapping == null) return true
                                // The drop point is the view's center in pixels, converted with
                                // the stored ContextWrapper.
                                val centerX: Float = view.x + view.width / 2
                                val centerY: Float = view.y + view.height / 2
                                val position =
                                    OverlayHelper.pixelToPosition(centerX, centerY, key)
                                // The mapping is updated in memory before the save, so it keeps the
                                // new position even when saving fails.
                                mapping.updatePosition(position)
                                // Saving goes ahead only when K2KeymapContainer is reported
                                // enabled; otherwise only a description of the mapping is logged.
                                if (!SyncManager.getFloatManager()
                                        .isFeatureEnabled("K2KeymapContainer")
                                ) {
                                    val message: String =
                                        describeMapping(view.context, mapping)
                                    Logger2.info(
                                        "save key position failure $message"
                                    )
                                    return true
                                }
                                else {
                                    // The whole mapping list of the current scene is saved; with
                                    // no current scene nothing is saved.
                                    SceneState.getCurrentScene()
                                        ?.let {
                                            SyncManager.getFloatManager()
                                                .saveMappings(
                                                    it.mappings
                                                )
                                        }
                                }
                            }
                        }
                    }
                    // Returning true for every action keeps the rest of the gesture coming to this
                    // listener.
                    return true
                }
            }
        }

    }
}
