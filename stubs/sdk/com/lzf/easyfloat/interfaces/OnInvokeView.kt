// Stand-in for EasyFloat's OnInvokeView (com.lzf.easyfloat, not served): receives a float's view
// right after it is inflated, to bind it.
package com.lzf.easyfloat.interfaces

import android.view.View

fun interface OnInvokeView {
    fun invoke(view: View)
}
