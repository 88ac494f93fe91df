// Stand-in for EasyFloat's FloatCallbacks (com.lzf.easyfloat, not served): the callbacks a float
// reports to, filled in through EasyFloat.Builder.registerCallback { ... }.
package com.lzf.easyfloat.interfaces

import android.view.MotionEvent
import android.view.View

class FloatCallbacks {
    val builder = Builder()

    /** The actions return Any? so that raw Java Function classes can be passed as well. */
    class Builder {
        internal var createdResult: ((Boolean, String?, View?) -> Any?)? = null
        internal var dragging: ((View, MotionEvent) -> Any?)? = null

        /** Told once whether the float was created, with an error message or the float's view. */
        fun createResult(action: (isCreated: Boolean, msg: String?, view: View?) -> Any?) {
            createdResult = action
        }

        /** Told of every move while the float is being dragged. */
        fun drag(action: (view: View, event: MotionEvent) -> Any?) {
            dragging = action
        }
    }
}
