// Stand-in for EasyFloat (com.lzf.easyfloat, not served): floating windows over other apps.
// with(context) gives a Builder whose show() adds the float's window through the WindowManager
// (see FloatingWindowHelper); the companion finds floats again by tag to hide, show, move or
// dismiss them. Call it on the main thread.
package com.lzf.easyfloat

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.lzf.easyfloat.core.FloatingWindowHelper
import com.lzf.easyfloat.data.FloatConfig
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.FloatCallbacks
import com.lzf.easyfloat.interfaces.OnInvokeView

class EasyFloat {

    class Builder(private val context: Context) {
        @JvmField
        val config = FloatConfig()

        /** invokeView gets the float's view right after it is inflated. */
        fun setLayout(layoutId: Int, invokeView: OnInvokeView? = null) = apply {
            config.layoutId = layoutId
            config.invokeView = invokeView
        }

        fun setTag(floatTag: String?) = apply { config.floatTag = floatTag }

        fun setShowPattern(showPattern: ShowPattern) = apply { config.showPattern = showPattern }

        fun setSidePattern(sidePattern: SidePattern) = apply { config.sidePattern = sidePattern }

        fun setGravity(gravity: Int, offsetX: Int = 0, offsetY: Int = 0) = apply {
            config.gravity = gravity
            config.offsetPair = Pair(offsetX, offsetY)
        }

        /** Places the float at x, y from the top left corner, whatever the gravity. */
        fun setLocation(x: Int, y: Int) = apply { config.locationPair = Pair(x, y) }

        fun setDragEnable(dragEnable: Boolean) = apply { config.dragEnable = dragEnable }

        fun setMatchParent(widthMatch: Boolean = false, heightMatch: Boolean = false) = apply {
            config.widthMatch = widthMatch
            config.heightMatch = heightMatch
        }

        fun setImmersionStatusBar(immersionStatusBar: Boolean) = apply { config.immersionStatusBar = immersionStatusBar }

        fun setNotTouchable(notTouchable: Boolean) = apply { config.notTouchable = notTouchable }

        fun setAnimator(animator: Animator?) = apply { config.animator = animator }

        fun hasEditText(hasEditText: Boolean) = apply { config.hasEditText = hasEditText }

        /** Any result of the block is ignored; Any? lets raw Java Function1 classes through. */
        fun registerCallback(builder: FloatCallbacks.Builder.() -> Any?) = apply {
            config.callbacks = FloatCallbacks().apply { this.builder.builder() }
        }

        /** Adds the float; createResult hears on the main looper whether that worked. */
        fun show() {
            val tag = config.floatTag ?: DEFAULT_TAG
            config.floatTag = tag
            if (floats.containsKey(tag)) {
                val result = config.callbacks?.builder?.createdResult
                Handler(Looper.getMainLooper()).post { result?.invoke(false, "Tag $tag is already shown", null) }
                return
            }
            val helper = FloatingWindowHelper(context, config)
            floats[tag] = helper
            helper.createWindow { success -> if (!success && floats[tag] === helper) floats.remove(tag) }
        }
    }

    companion object {
        private const val DEFAULT_TAG = "default"
        private val floats = HashMap<String, FloatingWindowHelper>()

        fun with(context: Context) = Builder(context)

        /** Removes the float's window. There are no exit animations here, so force changes nothing. */
        fun dismiss(tag: String? = null, force: Boolean = false) {
            floats.remove(tag ?: DEFAULT_TAG)?.remove()
        }

        fun hide(tag: String? = null) {
            getFloatView(tag)?.visibility = View.GONE
        }

        fun show(tag: String? = null) {
            getFloatView(tag)?.visibility = View.VISIBLE
        }

        fun isShow(tag: String? = null): Boolean = getFloatView(tag)?.visibility == View.VISIBLE

        /** The float's root, the view added to the WindowManager; null if no such float is up. */
        fun getFloatView(tag: String? = null): View? = floats[tag ?: DEFAULT_TAG]?.frameLayout

        /** Moves and resizes the float; -1 keeps a value as it is. */
        fun updateFloat(tag: String? = null, x: Int = -1, y: Int = -1, width: Int = -1, height: Int = -1) {
            val helper = floats[tag ?: DEFAULT_TAG] ?: return
            if (helper.frameLayout == null) return
            val params = helper.params
            if (x != -1) params.x = x
            if (y != -1) params.y = y
            if (width != -1) params.width = width
            if (height != -1) params.height = height
            helper.updateLayout()
        }

        internal fun helper(tag: String?) = floats[tag ?: DEFAULT_TAG]
    }
}
