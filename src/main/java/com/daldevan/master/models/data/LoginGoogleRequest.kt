/*
 * Holds the ID token for a Google login request.
 */
package com.daldevan.master.models.data

data class LoginGoogleRequest(
    val idToken: String,
)
