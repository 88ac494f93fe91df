package com.daldevan.master.models.data

import f5.b

/**
 * goodId is a Long, so identifiers beyond the Int range still fit.
 */
data class PreOrderRequest(
    @b("good_id") val goodId: Long,
)
