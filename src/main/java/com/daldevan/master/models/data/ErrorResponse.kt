package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName

/**
 * 错误响应体
 */
data class ErrorResponse(
    val username: List<String>?,
    val password: List<String>?,
    val idToken: List<String>?,
    @field:SerializedName("old_password") val oldPassword: List<String>?,
    @field:SerializedName("new_password") val newPassword: List<String>?,
    val detail: String?,
    val error: String?,
    val message: String?,
    @field:SerializedName("non_field_errors") val nonFieldErrors: List<String>?
)
