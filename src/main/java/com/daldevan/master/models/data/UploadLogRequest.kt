/*
 * Bundles a log upload's tag, title and description, all non-null strings.
 */
package com.daldevan.master.models.data

data class UploadLogRequest(
    val tag: String,
    val title: String,
    val description: String
)
