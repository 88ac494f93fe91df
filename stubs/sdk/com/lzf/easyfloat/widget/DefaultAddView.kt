// Stand-in for EasyFloat's DefaultAddView (com.lzf.easyfloat, not served): the root of the
// default_add_layout layout.
package com.lzf.easyfloat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class DefaultAddView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
