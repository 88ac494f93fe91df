package com.daldevan.master.models.data

import f5.b

/**
 * Plural form: the JSON key share_codes holds a list of codes.
 */
data class GenerateShareCodesResponse(
    @field:b("share_codes")
    val shareCodes: List<String>
)
