/*
 * Handles a dialog choice in one of two ways, picked by type. Type 0 applies a language chosen
 * from a list, and any other type dismisses the dialog and shows a rewarded ad. The three stored
 * objects are cast per branch, so the caller must pass ones that match the type.
 */
package com.daldevan.master

import ads.RewardedAdManager
import android.app.Activity
import android.app.ActivityManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.internal.measurement.J1_2
import locale.LocaleUtils
import settings.LanguageManager
import util.Broadcasts
import util.Toasts

class DialogClickListener(
    @JvmField val target: Any,
    @JvmField val firstArg: Any,
    @JvmField val secondArg: Any,
    @JvmField val type: Int
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        when (type) {
            0 -> {
                val activity = target as SettingsActivity
                // labels and codes are parallel arrays indexed by the chosen item i. A null code
                // at that index throws after the label text has already been set.
                val labels = firstArg as Array<String>
                val codes = secondArg as Array<String?>
                activity.currentLanguageTextView.text = labels[i]
                val language = codes[i]!!
                LocaleUtils.setLocale(activity, language)
                LanguageManager.cache = null
                LanguageManager.load(activity)
                val bundle = Bundle()
                bundle.putString("extra_language", language)
                Broadcasts.send(activity, "com.daldevan.master.action.UPDATE_LANGUAGE", "LanguageChanged", bundle)
                val string = activity.getString(2131886902)
                Toasts.show(activity, string)
                // Restart the activity and the core service so the new language applies
                val intent = activity.intent
                // Finishing the activity and then starting it with the same intent recreates the
                // screen under the new locale.
                activity.finish()
                activity.startActivity(intent)
                val activityManager = activity.getSystemService("activity") as ActivityManager
                // Int.MAX_VALUE asks for every running service. The service is stopped only if it
                // is found running, but it is started again in either case.
                for (info in activityManager.getRunningServices(Int.MAX_VALUE)) {
                    if (CoreService::class.java.name == info.service.className) {
                        activity.stopService(Intent(activity, CoreService::class.java))
                        break
                    }
                }
                activity.startService(Intent(activity, CoreService::class.java))
            }

            else -> {
                val manager = target as RewardedAdManager
                val activity = firstArg as Activity
                val payload = secondArg as J1_2
                // di must be non-null or this throws. The dialog closes before the ad is
                // requested, and the same placement name serves both as the label and as the key
                // for placementId.
                di!!.dismiss()
                manager.showRewarded("add_mapping_apps_rewarded", manager.placementId("add_mapping_apps_rewarded"), activity, payload)
            }
        }
    }
}
