package com.daldevan.master.models.data

/**
 * Sets a password on an account that has none yet (one made by a Google sign-in).
 */
data class SetPasswordRequest(val password: String)
