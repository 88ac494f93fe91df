/*
 * One page of mapping configs; next and previous may be null.
 */
package com.daldevan.master.models.data

data class MappingConfigListResponse(
    val count: Int,
    val next: String?,
    val previous: String?,
    val results: List<MappingConfigResponse>
)
