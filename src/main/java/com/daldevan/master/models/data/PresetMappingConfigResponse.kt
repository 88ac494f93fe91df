/*
 * Describes one preset mapping configuration read from JSON, with SerializedName binding
 * snake_case keys to these properties.
 */
package com.daldevan.master.models.data

import com.daldevan.base.mapping.MappingConfigData

import com.google.gson.annotations.SerializedName

/**
 * configData is the only nullable field. isVip and isShow carry no annotation, so their JSON keys
 * must match those names exactly.
 */
data class PresetMappingConfigResponse(
    val uuid: String,
    val name: String,
    val isVip: Boolean,
    val isShow: Boolean,
    @SerializedName("config_data")
    val configData: MappingConfigData?,
    @SerializedName("min_version")
    val minVersion: String,
    @SerializedName("created_at")
    val createdAt: Long,
    @SerializedName("updated_at")
    val updatedAt: Long,
    val resolution: String,
    @SerializedName("input_type")
    val inputType: String
)
