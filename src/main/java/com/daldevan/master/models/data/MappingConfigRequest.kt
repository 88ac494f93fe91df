/*
 * Wraps MappingConfigData with naming, app and input metadata; unlike MappingConfigResponse, none
 * of its properties carry SerializedName renames.
 */
package com.daldevan.master.models.data

import com.daldevan.base.mapping.MappingConfigData

data class MappingConfigRequest(
    val configData: MappingConfigData,
    val name: String,
    val remarks: String,
    val appName: String,
    val packageName: String,
    val minVersion: String,
    val inputType: String,
    val sharable: Boolean,
)
