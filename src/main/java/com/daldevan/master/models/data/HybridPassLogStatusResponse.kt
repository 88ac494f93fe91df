/*
 * Maps a status reply: a success flag, and whether a pass log exists or is needed.
 */
package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName

data class HybridPassLogStatusResponse(
    val success: Boolean,
    @SerializedName("has_pass_log") val hasPassLog: Boolean,
    @SerializedName("need_pass_log") val needPassLog: Boolean,
)
