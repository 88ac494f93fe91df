package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName as b

/**
 * Both properties carry snake_case keys in their annotations, different from their Kotlin names.
 */
data class ChangePasswordRequest(
    @b("old_password")
    val oldPassword: String,
    @b("new_password")
    val newPassword: String
)
