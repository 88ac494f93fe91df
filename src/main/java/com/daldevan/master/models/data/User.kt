package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName as b

/**
 * Only hasPassword and gpAccountId may be null, defaulting so; others are required.
 */
data class User(
    @b("user_id") val userId: Int,
    @b("username") val username: String,
    @b("email") val email: String,
    @b("phone_number") val phoneNumber: String,
    @b("has_password")
    val hasPassword: Boolean? = null,
    @b("gp_account_id")
    val gpAccountId: String? = null,
    @b("is_active")
    val isActive: Boolean? = null
)
