package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName as b

/**
 * 错误响应体
 */
data class ErrorResponse(
    val username: List<String>?,
    val password: List<String>?,
    val idToken: List<String>?,
    @field:b("old_password") val oldPassword: List<String>?,
    @field:b("new_password") val newPassword: List<String>?,
    val detail: String?,
    val error: String?,
    val message: String?,
    @field:b("non_field_errors") val nonFieldErrors: List<String>?
)
