/*
 * Pairs an update timestamp with a tutorial link for each of two regions, cn and gb.
 */
package com.daldevan.master.models.data

data class VideoTutorialConfig(
    val cnUpdateTime: Long = 1725870032L,
    val cnLink: String = "https://cn-videos.example/tutorials",
    val gbUpdateTime: Long = 1725870032L,
    val gbLink: String = "https://videos.example/tutorials"
)
