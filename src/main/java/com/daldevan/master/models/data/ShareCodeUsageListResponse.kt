/*
 * Wraps ShareCodeUsageResponse results with a count and nullable next and previous strings.
 */
package com.daldevan.master.models.data

data class ShareCodeUsageListResponse(
    val count: Int,
    val next: String?,
    val previous: String?,
    val results: List<ShareCodeUsageResponse>
)
