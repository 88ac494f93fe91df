package com.daldevan.master.models.data

/**
 * 广告位配置
 */
data class AdSpot(
    val id: String,
    val type: AdType,
    val coolDownTime: Long = 0
)
