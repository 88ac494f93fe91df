package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName as b

/**
 * Every field is non-null, and classes is one String rather than a list.
 */
data class InputDeviceData(
    @b("show_name") val showName: String,
    val classes: String,
    @b("is_external") val isExternal: Boolean,
    @b("has_wasd") val hasWasd: Boolean,
    @b("has_abxy") val hasAbxy: Boolean,
    @b("has_vol") val hasVol: Boolean,
    @b("has_pow") val hasPow: Boolean
)
