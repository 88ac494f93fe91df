// Stand-in for EasyFloat's FloatingWindowHelper (com.lzf.easyfloat, not served): makes one float's
// window. It inflates the layout into a ParentFrameLayout, adds that to the WindowManager as an
// application overlay with params built from the FloatConfig, and later updates or removes it.
package com.lzf.easyfloat.core

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.WindowManager
import com.lzf.easyfloat.data.FloatConfig
import com.lzf.easyfloat.widget.ParentFrameLayout

class FloatingWindowHelper(val context: Context, val config: FloatConfig) {

    /** Told whether the window could be added. */
    fun interface CreateCallback {
        fun onCreate(success: Boolean)
    }

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    lateinit var params: WindowManager.LayoutParams

    /** The root added to the WindowManager; null before it is added and after it is removed. */
    var frameLayout: ParentFrameLayout? = null
    private var createCallback: CreateCallback? = null
    private var failure: String? = null

    fun createWindow(callback: CreateCallback) {
        createCallback = callback
        val layout = ParentFrameLayout(context, this)
        try {
            params = buildParams()
            config.layoutId?.let { LayoutInflater.from(context).inflate(it, layout, true) }
            windowManager.addView(layout, params)
        } catch (e: Exception) {
            // Without the overlay permission the window manager refuses the window.
            failure = e.toString()
            Handler(Looper.getMainLooper()).post { b(callback, this) }
            return
        }
        frameLayout = layout
        config.invokeView?.invoke(layout)
        layout.post { a(this, layout) }
    }

    private fun buildParams() = WindowManager.LayoutParams().apply {
        type = if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        format = PixelFormat.RGBA_8888
        // Touches beside the float go to the app below, and the float takes no keyboard focus
        // until one of its text fields is touched.
        flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        if (config.immersionStatusBar) {
            flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        }
        if (config.notTouchable) flags = flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        if (config.hasEditText) flags = flags or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        width = if (config.widthMatch) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
        height = if (config.heightMatch) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
        val location = config.locationPair
        if (location != null) {
            gravity = android.view.Gravity.TOP or android.view.Gravity.START
            x = location.first
            y = location.second
        } else {
            gravity = config.gravity
            x = config.offsetPair.first
            y = config.offsetPair.second
        }
    }

    fun updateLayout() {
        frameLayout?.let { windowManager.updateViewLayout(it, params) }
    }

    /** Lets the window take the keyboard focus (for a text field) or gives it back. */
    fun setFocusable(focusable: Boolean) {
        val flags = if (focusable) params.flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE.inv()
        else params.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        if (flags == params.flags) return
        params.flags = flags
        updateLayout()
    }

    fun remove() {
        val layout = frameLayout ?: return
        frameLayout = null
        windowManager.removeView(layout)
    }

    companion object {
        /**
         * Runs on the main looper once the root is in its window: starts the animator and reports
         * the float as created. Does nothing for a float dismissed in the meantime.
         */
        @JvmStatic
        fun a(helper: FloatingWindowHelper, layout: ParentFrameLayout) {
            if (helper.frameLayout !== layout) return
            helper.config.animator?.let { it.setTarget(layout); it.start() }
            helper.createCallback?.onCreate(true)
            helper.config.callbacks?.builder?.createdResult?.invoke(true, null, layout)
        }

        /** Reports a window that could not be added, to its creator and to createResult. */
        @JvmStatic
        fun b(callback: CreateCallback, helper: FloatingWindowHelper) {
            callback.onCreate(false)
            helper.config.callbacks?.builder?.createdResult?.invoke(false, helper.failure, null)
        }
    }
}
