/*
 * Holds the username and password for a login request.
 */
package com.daldevan.master.models.data

data class LoginRequest(
    val username: String,
    val password: String,
)
