/*
 * Carries the single email field sent in a password-reset request.
 */
package com.daldevan.master.models.data

data class ResetPasswordRequest(val email: String)
