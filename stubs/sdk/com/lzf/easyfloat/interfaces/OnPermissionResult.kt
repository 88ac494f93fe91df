// Stand-in for EasyFloat's OnPermissionResult (com.lzf.easyfloat, not served): the answer to an
// overlay permission request.
package com.lzf.easyfloat.interfaces

fun interface OnPermissionResult {
    fun permissionResult(isOpen: Boolean)
}
