/*
 * Share-code use request; both fields default to null, so either may be left out.
 */
package com.daldevan.master.models.data

data class UseShareCodeRequest(
    val appName: String? = null,
    val packageName: String? = null
)
