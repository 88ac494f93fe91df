package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName as b

/**
 * Asks for the state of one order made by a pre-order.
 */
data class QueryOrderRequest(@b("order_id") val orderId: String)
