package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName as b

/**
 * A user's membership as the backend returns it. vipExpireDate is in seconds; 0 or less means the
 * membership does not expire.
 */
data class Membership(
    @b("is_vip") val isVip: Boolean = false,
    @b("vip_expire_date") val vipExpireDate: Long = 0L,
    @b("vip_level") val vipLevel: Int = 0,
    @b("max_login_num") val maxLoginNum: Int = 1,
    @b("is_beta") val isBeta: Boolean = false,
)
