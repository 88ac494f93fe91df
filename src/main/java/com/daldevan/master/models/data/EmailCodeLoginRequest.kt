/*
 * Pairs an email with a code that Gson serializes as verification_code.
 */
package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName

data class EmailCodeLoginRequest(
    val email: String,
    @SerializedName("verification_code")
    val code: String
)
