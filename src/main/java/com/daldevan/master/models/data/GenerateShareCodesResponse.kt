/*
 * Gson reads the JSON array share_codes into the shareCodes string list.
 */
package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName

data class GenerateShareCodesResponse(
    @field:SerializedName("share_codes")
    val shareCodes: List<String>
)
