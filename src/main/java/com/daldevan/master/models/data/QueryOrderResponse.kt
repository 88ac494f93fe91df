/*
 * Holds an order-query reply; @b is an alias for Gson's SerializedName, mapping properties to
 * snake_case JSON keys.
 */
package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName as b

data class QueryOrderResponse(
    @b("order_id") val orderId: String,
    val status: Int,
    @b("trade_state") val tradeState: String,
    @b("trade_no") val tradeNo: String?,
    @b("finish_at") val finishAt: Long?,
    val membership: Membership
)
