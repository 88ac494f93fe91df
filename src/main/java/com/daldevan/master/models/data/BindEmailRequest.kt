package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName

/**
 * Binds an email to the signed-in account; the code is the one mailed for purpose "bind_email".
 */
data class BindEmailRequest(
    val email: String,
    @SerializedName("verification_code")
    val code: String
)
