/*
 * Groups a list of preset mapping configs under one app's name and package name.
 */
package com.daldevan.master.models.data

data class PresetMappingConfigsResponse(
    val appName: String,
    val packageName: String,
    val configs: List<PresetMappingConfigResponse>
)
