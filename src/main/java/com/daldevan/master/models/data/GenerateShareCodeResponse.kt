package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName as b

/**
 * Holds one code, read from the JSON key share_code.
 */
data class GenerateShareCodeResponse(
    @field:b("share_code")
    val shareCode: String
)
