// Stand-in for EasyFloat's DefaultCloseView (com.lzf.easyfloat, not served): the root of the
// default_close_layout layout.
package com.lzf.easyfloat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class DefaultCloseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
