package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName as b

/**
 * Plural form: the JSON key share_codes holds a list of codes.
 */
data class GenerateShareCodesResponse(
    @field:b("share_codes")
    val shareCodes: List<String>
)
