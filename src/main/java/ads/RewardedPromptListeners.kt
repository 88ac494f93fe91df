/*
 * The buttons of the rewarded-ad prompt the mapped-apps editor shows before a further app is
 * added: watch the ad (the callback hears when it closes), decline, or go on without an ad when
 * none is available.
 */
package ads

import android.app.Activity
import android.content.DialogInterface
import ads.manager.AdCallback
import ads.manager.AdManager

/** "OK" of the offer: shows the rewarded ad of the add_mapping_apps_rewarded spot. */
class ShowRewardedAdListener(
    private val adManager: AdManager,
    private val activity: Activity,
    private val callback: AdCallback,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        adManager.showAdIfAvailable(SPOT, adManager.getAdSpot(SPOT), activity, callback)
    }

    private companion object {
        const val SPOT = "add_mapping_apps_rewarded"
    }
}

/** "No" of the offer: the app is not added. */
class NegativeButtonListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}

/** "OK" of the notice shown when no ad is available: goes on as if the ad had closed. */
class AdCallbackDialogListener(private val callback: AdCallback, private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        callback.onAdClosed()
        dialog.dismiss()
    }
}
