// Stand-in for EasyFloat's ShowPattern (com.lzf.easyfloat, not served): when a float is meant to
// be shown. The stand-in keeps it in FloatConfig but shows every float whatever its pattern.
package com.lzf.easyfloat.enums

enum class ShowPattern {
    /** Only while the app is in the background. */
    BACKGROUND,

    /** Whether the app is in front or not. */
    ALL_TIME,
}
