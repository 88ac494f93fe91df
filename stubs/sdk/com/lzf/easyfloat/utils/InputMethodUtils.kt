// Stand-in for EasyFloat's InputMethodUtils (com.lzf.easyfloat, not served): floats take no
// keyboard focus, so a text field in one asks for it when touched; a touch outside the float
// gives it back (see ParentFrameLayout).
package com.lzf.easyfloat.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.lzf.easyfloat.EasyFloat

object InputMethodUtils {

    /** Lets the float tagged [tag] take the keyboard whenever [editText] is touched. */
    @SuppressLint("ClickableViewAccessibility")
    fun initInputMethod(editText: EditText, tag: String? = null) {
        editText.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                EasyFloat.helper(tag)?.setFocusable(true)
                // The window is focusable only once its new flags are in, so the keyboard waits.
                editText.post { b(editText) }
            }
            false
        }
    }

    /** Focuses the field and shows the keyboard for it. */
    @JvmStatic
    fun b(editText: EditText) {
        editText.requestFocus()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }
}
