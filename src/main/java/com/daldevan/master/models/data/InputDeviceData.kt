/*
 * Describes an input device for JSON exchange; SerializedName maps its snake_case keys onto a
 * display name, a classes string and Boolean capability flags.
 */
package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName

data class InputDeviceData(
    @SerializedName("show_name") val showName: String,
    val classes: String,
    @SerializedName("is_external") val isExternal: Boolean,
    @SerializedName("has_wasd") val hasWasd: Boolean,
    @SerializedName("has_abxy") val hasAbxy: Boolean,
    @SerializedName("has_vol") val hasVol: Boolean,
    @SerializedName("has_pow") val hasPow: Boolean
)
