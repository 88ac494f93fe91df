/*
 * Bundles ad settings: an enable flag, honeyTime defaulting to 600000 ms, spots by key, source
 * lists per type, and SDK configs per source.
 */
package com.daldevan.master.models.data

data class GlobalAdConfig(
    val isEnable: Boolean,
    val honeyTime: Long = 600000, // 蜜月期时长 (毫秒)，默认 10 分钟
    val globalCoolDownTime: Long,
    val adSpots: Map<String, AdSpot>,
    val adTypePriority: Map<AdType, List<AdSource>>,
    val adSdkConfigs: Map<AdSource, AdSdkConfig>
)
