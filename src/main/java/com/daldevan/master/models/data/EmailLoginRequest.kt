package com.daldevan.master.models.data

/**
 * 邮箱登录请求
 */
data class EmailLoginRequest(
    val email: String,
    val password: String
)
