package com.daldevan.master.models.data

/**
 * 发送邮箱验证码请求。
 */
data class EmailCodeRequest(
    val email: String,
    val purpose: String
)
