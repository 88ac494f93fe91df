/*
 * Handles a dialog item click in one of two ways, chosen by action. Action 0 reads which as an
 * index into the parallel arrays, applies the chosen language, clears session device info, sends
 * the change to the core service, shows a toast, then restarts the settings screen and the core
 * service. Any other action dismisses the dialog and asks the ad manager to show the rewarded spot
 * for adding mapping apps.
 */
package com.daldevan.master

import android.app.Activity
import android.app.ActivityManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import ads.manager.AdCallback
import ads.manager.AdManager
import locale.ContextHelper
import app.core.CoreServiceStarter
import app.core.DialogUtils
import app.account.SessionStore

/**
 * The three Any fields depend on action: 0 expects a SettingsActivity and two parallel string
 * arrays, any other value an AdManager, an Activity and an AdCallback; a mismatch throws
 * ClassCastException.
 */
class SettingsDialogClickListener2(
    val owner: Any,
    val labels: Any,
    val values: Any,
    val action: Int
) : DialogInterface.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            0 -> {
                val settingsActivity = owner as SettingsActivity
                // which indexes both arrays, so they must match the dialog items in length and
                // order; an index out of range throws.
                val languageNames = labels as Array<String>
                val languageCodes = values as Array<String>
                settingsActivity.languageText.text = languageNames[which]
                val language = languageCodes[which]
                ContextHelper.applyLanguage(settingsActivity, language)
                // Cleared first, so getDeviceInfo runs with a null deviceInfo after the language
                // switch.
                SessionStore.deviceInfo = null
                SessionStore.getDeviceInfo(settingsActivity)
                val bundle = Bundle()
                // The language code travels to the core service under the key "extra_language".
                bundle.putString("extra_language", language)
                CoreServiceStarter.sendAction(
                    settingsActivity,
                    "com.daldevan.master.action.UPDATE_LANGUAGE",
                    "LanguageChanged",
                    bundle
                )
                val string = settingsActivity.getString(R.string.language_changed)
                DialogUtils.showToast(settingsActivity, string)
                // Restart the screen and the core service so the new language is picked up.
                val intent = settingsActivity.intent
                // The intent is read before finish and reused to start a fresh instance of the
                // same screen.
                settingsActivity.finish()
                settingsActivity.startActivity(intent)
                val activityManager = settingsActivity.getSystemService("activity") as ActivityManager
                // Int.MAX_VALUE asks for every running service; CoreService is stopped only if it
                // appears, and the loop ends at its first match.
                for (serviceInfo in activityManager.getRunningServices(Int.MAX_VALUE)) {
                    if (CoreService::class.java.name == serviceInfo.service.className) {
                        settingsActivity.stopService(Intent(settingsActivity, CoreService::class.java))
                        break
                    }
                }
                // Started in both cases, so the service runs after this point whether or not it
                // was running before.
                settingsActivity.startService(Intent(settingsActivity, CoreService::class.java))
            }
            else -> {
                val adManager = owner as AdManager
                val activity = labels as Activity
                val payload = values as AdCallback
                dialog.dismiss()
                // One name serves as both the placement passed to showAdIfAvailable and the key
                // for getAdSpot.
                adManager.showAdIfAvailable(
                    "add_mapping_apps_rewarded",
                    adManager.getAdSpot("add_mapping_apps_rewarded"),
                    activity,
                    payload
                )
            }
        }
    }
}
