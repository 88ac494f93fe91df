/*
 * Holds the result of creating a pre-order, read from JSON with Gson. The alias b is Gson's
 * SerializedName, which binds snake_case keys to these camelCase properties.
 */
package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName as b

/**
 * Only orderId and good are required. Every payment field is a nullable String that defaults to
 * null, and the key package maps to packageValue because package is a Kotlin keyword.
 */
data class PreOrderResponse(
    @b("order_id")
    val orderId: String,
    val good: Good,
    @b("prepay_id")
    val prepayId: String? = null,
    @b("nonce_str")
    val nonceStr: String? = null,
    val sign: String? = null,
    val timestamp: String? = null,
    @b("partner_id")
    val partnerId: String? = null,
    @b("package")
    val packageValue: String? = null,
    @b("order_string")
    val orderString: String? = null,
    @b("invoice_id")
    val invoiceId: String? = null,
    @b("invoice_url")
    val invoiceUrl: String? = null
)
