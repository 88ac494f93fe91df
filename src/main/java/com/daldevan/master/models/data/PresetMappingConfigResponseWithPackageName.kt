/*
 * Pairs a single preset mapping config with the package name it belongs to.
 */
package com.daldevan.master.models.data

data class PresetMappingConfigResponseWithPackageName(
    val response: PresetMappingConfigResponse,
    val packageName: String
)
