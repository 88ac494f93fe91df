package com.daldevan.master.models.data

import f5.b

/**
 * Only code carries an annotation key, verification_code; email has none.
 */
data class EmailCodeLoginRequest(
    val email: String,
    @b("verification_code")
    val code: String
)
