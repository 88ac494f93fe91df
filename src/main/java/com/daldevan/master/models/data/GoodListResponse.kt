/*
 * Wraps the JSON object whose goods array holds the Good items.
 */
package com.daldevan.master.models.data

data class GoodListResponse(
    val goods: List<Good>
)
