// Stand-in for EasyFloat's FloatConfig (com.lzf.easyfloat, not served): everything a builder was
// told about one float, read when the float's window is made.
package com.lzf.easyfloat.data

import android.animation.Animator
import android.view.Gravity
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.FloatCallbacks
import com.lzf.easyfloat.interfaces.OnInvokeView

class FloatConfig(
    var layoutId: Int? = null,
    var invokeView: OnInvokeView? = null,
    var floatTag: String? = null,
    var showPattern: ShowPattern = ShowPattern.BACKGROUND,
    var sidePattern: SidePattern = SidePattern.DEFAULT,
    var gravity: Int = Gravity.TOP or Gravity.START,
    /** Offsets from the gravity's edges. */
    var offsetPair: Pair<Int, Int> = Pair(0, 0),
    /** A fixed position from the top left corner; when set it wins over gravity and offsets. */
    var locationPair: Pair<Int, Int>? = null,
    var dragEnable: Boolean = true,
    var widthMatch: Boolean = false,
    var heightMatch: Boolean = false,
    /** Lets the float reach over the status and navigation bars. */
    var immersionStatusBar: Boolean = false,
    var notTouchable: Boolean = false,
    /** The float holds text fields, so it may take the keyboard focus (see InputMethodUtils). */
    var hasEditText: Boolean = false,
    /** Started on the float's root once it is shown; null shows it without animation. */
    var animator: Animator? = null,
    var callbacks: FloatCallbacks? = null,
)
