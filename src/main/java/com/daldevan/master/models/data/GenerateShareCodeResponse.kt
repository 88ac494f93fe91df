/*
 * Gson maps the JSON key share_code onto the single shareCode string.
 */
package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName

data class GenerateShareCodeResponse(
    @field:SerializedName("share_code")
    val shareCode: String
)
