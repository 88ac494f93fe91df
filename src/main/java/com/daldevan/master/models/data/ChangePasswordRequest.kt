/*
 * Carries the old and new passwords, which Gson serializes under the old_password and new_password
 * keys.
 */
package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("old_password")
    val oldPassword: String,
    @SerializedName("new_password")
    val newPassword: String
)
