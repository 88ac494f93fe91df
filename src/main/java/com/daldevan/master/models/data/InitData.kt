/*
 * Holds the startup configuration the app reads from a JSON response through Gson: feature
 * switches, store and community links, ad, tutorial, FAQ and group settings, a version string and
 * lists of app and package names. Each property is bound to its JSON key by a field-level
 * SerializedName, so Kotlin names can differ from the key names. Nested settings come from the
 * GlobalAdConfig, QGroupConfig, VideoTutorialConfig and FaqConfig types. The ad and tutorial
 * blocks and the three lists are nullable, so readers must handle their absence.
 */
package com.daldevan.master.models.data

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * that Gson can call. Any key missing from the JSON then keeps the default shown here; for
 * example, a response without free_scene_key_limit yields -1. The externals, check and entitlement
 * properties carry no SerializedName, so Gson matches them by their field names. As a data class,
 * equal values compare equal and copy() can change single settings.
 */
data class InitData(
    /**
     * Enable Google Login
     */
    @field:SerializedName("enable_google_login")
    val enableGoogleLogin: Boolean = true,

    /**
     * Enable Force Update
     */
    @field:SerializedName("enable_force_update")
    val enableForceUpdate: Boolean = false,


    /**
     * SN Mall URL
     */
    @field:SerializedName("sn_mall")
    val snMall: String = "https://api.vendor.example/l/sn_mall/",

    /**
     * SN Trial Mall URL
     */
    @field:SerializedName("sn_trial_mall")
    val snTrialMall: String = "https://api.vendor.example/l/sn_trial_mall/",

    /**
     * SN Month Mall URL
     */
    @field:SerializedName("sn_month_mall")
    val snMonthMall: String = "https://api.vendor.example/l/sn_month_mall/",

    /**
     * Global Ad Config
     */
    @field:SerializedName("ad_config")
    val adConfig: GlobalAdConfig? = null,

    /**
     * Newest Version
     */
    @field:SerializedName("newest_version")
    val newestVersion: String = "0.4.136",

    /**
     * QGroup Config
     */
    @field:SerializedName("qg_config")
    val qGroupConfig: QGroupConfig = QGroupConfig(),

    /**
     * Video Tutorial Config
     */
    @field:SerializedName("video_tutorial")
    val videoTutorial: VideoTutorialConfig? = null,

    /**
     * FAQ
     */
    @field:SerializedName("faq")
    val faqConfig: FaqConfig = FaqConfig(),

    @field:SerializedName("externals")
    val externals: List<String>? = null,

    /**
     * No Label App Names
     */
    @field:SerializedName("no_label_app_names")
    val noLabelAppNames: List<String>? = null,

    /**
     * No Label Package Names
     */
    @field:SerializedName("no_label_package_names")
    val noLabelPackageNames: List<String>? = null,

    /**
     * Discord Group Link
     */
    @field:SerializedName("discord_group_link")
    val discordGroupLink: String = "https://discord.gg/exampleinvite",

    /**
     * Telegram Group Link
     */
    @field:SerializedName("tg_group_link")
    val tgGroupLink: String = "https://t.me/example_group",

    /**
     * WhatsApp Group Link
     */
    @field:SerializedName("whatsapp_group_link")
    val whatsappGroupLink: String = "https://chat.whatsapp.com/ExampleInviteCode",

    /**
     * Show Discord Group
     */
    @field:SerializedName("show_discord_group")
    val showDiscordGroup: Boolean = true,

    /**
     * Show Telegram Group
     */
    @field:SerializedName("show_telegram_group")
    val showTelegramGroup: Boolean = true,

    /**
     * Show WhatsApp Group
     */
    @field:SerializedName("show_whatsapp_group")
    val showWhatsAppGroup: Boolean = false,

    /**
     * Show QQ Group
     */
    @field:SerializedName("show_qq_group")
    val showQQGroup: Boolean = true,

    /**
     * Free Scene Key Limit
     */
    @field:SerializedName("free_scene_key_limit")
    val freeSceneKeyLimit: Int = -1,

    /**
     * Enable Notification Pairing
     */
    @field:SerializedName("enable_notification_pairing")
    val enableNotificationPairing: Boolean = true,


    val check: Boolean = true,
    val entitlement: String? = null,
)
