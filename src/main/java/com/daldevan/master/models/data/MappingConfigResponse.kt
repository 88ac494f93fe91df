/*
 * Describes a mapping config as received, pairing its MappingConfigData with app, version, input
 * and timestamp metadata; SerializedName maps snake_case keys onto camelCase properties.
 */
package com.daldevan.master.models.data

import com.daldevan.base.mapping.MappingConfigData

import com.google.gson.annotations.SerializedName

data class MappingConfigResponse(
    val id: Int,
    val name: String,
    val remarks: String,
    @SerializedName("config_data") val configData: MappingConfigData?,
    @SerializedName("app_name") val appName: String,
    @SerializedName("package_name") val packageName: String,
    @SerializedName("min_version") val minVersion: String,
    val resolution: String,
    val sharable: Boolean,
    @SerializedName("input_type") val inputType: String,
    @SerializedName("created_at") val createdAt: Long,
    @SerializedName("updated_at") val updatedAt: Long
)
