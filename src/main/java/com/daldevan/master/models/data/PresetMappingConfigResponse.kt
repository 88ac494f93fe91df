package com.daldevan.master.models.data

import com.daldevan.base.mapping.MappingConfigData

import com.google.gson.annotations.SerializedName as b

/**
 * configData is the only nullable field. No property has a default, so every other value must be
 * supplied.
 */
data class PresetMappingConfigResponse(
    val uuid: String,
    val name: String,
    val isVip: Boolean,
    val isShow: Boolean,
    @b("config_data")
    val configData: MappingConfigData?,
    @b("min_version")
    val minVersion: String,
    @b("created_at")
    val createdAt: Long,
    @b("updated_at")
    val updatedAt: Long,
    val resolution: String,
    @b("input_type")
    val inputType: String
)
