/*
 * Describes one recorded use of a share code; SerializedName maps each camelCase property to its
 * snake_case JSON key.
 */
package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName

data class ShareCodeUsageResponse(
    val id: Int,
    @SerializedName("share_code_code") val shareCodeCode: String,
    @SerializedName("used_at") val usedAt: Long,
    @SerializedName("package_name") val packageName: String?,
    @SerializedName("app_name") val appName: String?,
    @SerializedName("config_name") val configName: String?,
    @SerializedName("config_app_name") val configAppName: String?,
    @SerializedName("config_package_name") val configPackageName: String?,
    @SerializedName("config_updated_at") val configUpdatedAt: Long
)
