package com.daldevan.master.models.data

import com.daldevan.base.mapping.MappingConfigData

import com.google.gson.annotations.SerializedName as b

/**
 * configData is the only nullable field, so readers must check it before use; createdAt and
 * updatedAt are Long values.
 */
data class MappingConfigResponse(
    val id: Int,
    val name: String,
    val remarks: String,
    @b("config_data") val configData: MappingConfigData?,
    @b("app_name") val appName: String,
    @b("package_name") val packageName: String,
    @b("min_version") val minVersion: String,
    val resolution: String,
    val sharable: Boolean,
    @b("input_type") val inputType: String,
    @b("created_at") val createdAt: Long,
    @b("updated_at") val updatedAt: Long
)
