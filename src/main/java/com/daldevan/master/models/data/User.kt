/*
 * Holds a user record that Gson reads from JSON, with each field taking the snake_case key named
 * in its annotation.
 */
package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("user_id") val userId: Int,
    @SerializedName("username") val username: String,
    @SerializedName("email") val email: String,
    @SerializedName("phone_number") val phoneNumber: String,
    @SerializedName("has_password")
    val hasPassword: Boolean? = null,
    @SerializedName("gp_account_id")
    val gpAccountId: String? = null,
    @SerializedName("is_active")
    val isActive: Boolean? = null
)
