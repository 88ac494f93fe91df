package com.daldevan.master.models.data

/**
 * 应用信息请求
 */
data class AppInfoRequest(
    val appName: String,
    val packageName: String
)
