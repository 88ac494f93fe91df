package com.daldevan.master.models.data

// Data class for device info
data class DeviceInfo(
    val mf: String, // Manufacturer
    val bd: String,
    val md: String, // Model
    val uuid: String,
    val cpu: String, // CPU
    val cpuType: Int,
    val mem: Long, // Memory
    val lan: String, // Language
    val vc: Int, // Version Code
    val vn: String, // Version Name
    val adver: String, // Android Version
    val apilv: Int, // API Level
    val rom: String, // ROM
    val w: Int, // Width
    val h: Int, // Height
    val dpi: Int, // DPI
    val ch: String, // Channel
    val bh: String? = null, // optional
    val sh: String? = null, // optional
    val sessionId: String? = null, // digest of the installed APK (SessionIds)
    val installId: String? = null // digest of the signing certificate (SessionIds)
)
