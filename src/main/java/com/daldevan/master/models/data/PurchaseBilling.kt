package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName as b

/**
 * One store purchase reported to the backend, which checks it and answers with the membership it
 * grants. The purchase token is the store's proof of payment.
 */
data class PurchaseBilling(
    @b("product_id") val productId: String,
    @b("order_id") val orderId: String,
    @b("account_id") val accountId: String,
    val ratio: Float,
    val price: String,
    val currency: String,
    @b("purchase_token") val purchaseToken: String,
)
