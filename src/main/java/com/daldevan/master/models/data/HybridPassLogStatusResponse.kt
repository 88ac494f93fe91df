package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName as b

/**
 * All three flags are required; none has a default value.
 */
data class HybridPassLogStatusResponse(
    val success: Boolean,
    @b("has_pass_log") val hasPassLog: Boolean,
    @b("need_pass_log") val needPassLog: Boolean,
)
