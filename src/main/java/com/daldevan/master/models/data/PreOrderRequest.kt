/*
 * Holds the good_id for a pre-order; b aliases SerializedName.
 */
package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName as b

data class PreOrderRequest(
    @b("good_id") val goodId: Long,
)
