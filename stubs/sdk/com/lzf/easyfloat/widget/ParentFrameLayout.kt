// Stand-in for EasyFloat's ParentFrameLayout (com.lzf.easyfloat, not served): the root that each
// float's layout is inflated into and that is added to the WindowManager. It moves the window when
// the float is dragged and gives the keyboard focus back on a touch outside.
package com.lzf.easyfloat.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.lzf.easyfloat.core.FloatingWindowHelper
import com.lzf.easyfloat.enums.SidePattern
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class ParentFrameLayout(context: Context, private val helper: FloatingWindowHelper) : FrameLayout(context) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_OUTSIDE) {
            helper.setFocusable(false)
            return false
        }
        if (!helper.config.dragEnable) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX; downY = event.rawY
                lastX = downX; lastY = downY
                dragging = false
            }
            // Children keep taps; a move past the touch slop turns into a drag of the window.
            MotionEvent.ACTION_MOVE ->
                if (abs(event.rawX - downX) > touchSlop || abs(event.rawY - downY) > touchSlop) dragging = true
        }
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_OUTSIDE) {
            helper.setFocusable(false)
            return false
        }
        if (!helper.config.dragEnable) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX; downY = event.rawY
                lastX = downX; lastY = downY
            }
            MotionEvent.ACTION_MOVE -> {
                dragging = true
                moveBy(event.rawX - lastX, event.rawY - lastY)
                lastX = event.rawX; lastY = event.rawY
                helper.config.callbacks?.builder?.dragging?.invoke(this, event)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging && helper.config.sidePattern == SidePattern.RESULT_TOP) {
                    helper.params.y = 0
                    helper.updateLayout()
                }
                dragging = false
            }
        }
        return true
    }

    private fun moveBy(dx: Float, dy: Float) {
        val params = helper.params
        // x and y count from the edges the gravity names, so a float kept at the right or bottom
        // moves the other way.
        val gravity = Gravity.getAbsoluteGravity(params.gravity, layoutDirection)
        val right = gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.RIGHT
        val bottom = gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM
        params.x += (if (right) -dx else dx).toInt()
        params.y += (if (bottom) -dy else dy).toInt()
        helper.updateLayout()
    }
}
