/*
 * Models one purchasable item read from JSON, where the SerializedName alias b binds snake_case
 * keys to camelCase properties.
 */
package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName as b
import java.math.BigDecimal

/**
 * Constructor defaults give zero prices and one day; name, productId, payType, currency and
 * currencySymbol have none.
 */
data class Good(
    val id: Long = 0,
    val name: String,
    @b("show_name") val showName: String = "Unknown",
    val desc: String = "",
    @b("product_id") val productId: String,
    @b("pay_name") val payName: String = "Unknown",
    @b("pay_type") val payType: String,
    @b("app_action") val appAction: String = "",
    val currency: String,
    @b("currency_symbol") val currencySymbol: String,
    @b("icon_label") val iconLabel: String = "web",
    val days: Int = 1,
    val link: String = "",
    @b("original_price") val originalPrice: BigDecimal = BigDecimal.ZERO,
    @b("discounted_price") val discountedPrice: BigDecimal = BigDecimal.ZERO,
    @b("real_price") val realPrice: BigDecimal = BigDecimal.ZERO,
)
