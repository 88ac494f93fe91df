// Stand-in for EasyFloat's SidePattern (com.lzf.easyfloat, not served): where a dragged float settles.
package com.lzf.easyfloat.enums

enum class SidePattern {
    /** Stays where the drag left it. */
    DEFAULT,

    /** Moves to the top edge when the drag ends. */
    RESULT_TOP,
}
