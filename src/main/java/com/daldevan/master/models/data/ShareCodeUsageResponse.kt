package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName as b

/**
 * usedAt and configUpdatedAt are required Longs, while every name field here may be null.
 */
data class ShareCodeUsageResponse(
    val id: Int,
    @b("share_code_code") val shareCodeCode: String,
    @b("used_at") val usedAt: Long,
    @b("package_name") val packageName: String?,
    @b("app_name") val appName: String?,
    @b("config_name") val configName: String?,
    @b("config_app_name") val configAppName: String?,
    @b("config_package_name") val configPackageName: String?,
    @b("config_updated_at") val configUpdatedAt: Long
)
