/*
 * Holds a group key and id, both defaulting to placeholder strings.
 */
package com.daldevan.master.models.data

data class QGroupConfig(
    val key: String = "YOUR_GROUP_KEY",
    val id: String = "YOUR_GROUP_ID"
)
