package com.daldevan.master.models.data

/**
 * 广告 SDK 配置
 */
data class AdSdkConfig(
    val appId: String,
    val adUnitIds: Map<AdType, String>,
    val landscapeAdUnitIds: Map<AdType, String> = emptyMap(),  // 横屏广告单元ID
    val additionalConfig: Map<String, String> = emptyMap(),
    val sdkCoolDownTime: Map<AdType, Long> = emptyMap()
)
