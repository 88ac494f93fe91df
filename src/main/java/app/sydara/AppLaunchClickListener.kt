/*
 * Kind 3 of the merged com.daldevan.master.ActionClickListener2 (left out), moved from it: the
 * action button of a game row on the home screen. It launches the game once setup is complete and
 * the overlay is allowed, showing the "start_app" ad first when there is an activity to show it in.
 */
package app.sydara

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.Toast
import ads.manager.AdManager
import app.account.LiveDataHolder
import com.daldevan.base.model.AppValue
import com.daldevan.master.R
import com.lzf.easyfloat.permission.PermissionUtils

class AppLaunchClickListener(val viewHolder: AppViewHolder, val appInfo: AppValue) : View.OnClickListener {
    override fun onClick(view: View) {
        val instanceOne = LiveDataHolder.instance
        val dataOne = instanceOne.dataOne
        val aBoolean = dataOne.value

        // dataOne.value is null until something is posted. Only an explicit true counts as
        // set up, so null and false both show the setup toast.
        if (aBoolean != true) {
            Toast.makeText(view.context, viewHolder.itemView.context.getString(R.string.msg_setup_not_complete), Toast.LENGTH_SHORT).show()
        } else {
            // Check permission via EasyFloat's PermissionUtils
            val hasPermission = PermissionUtils.checkPermission(viewHolder.itemView.context)
            if (hasPermission) {
                // Walk the context wrappers to find the hosting activity
                var context: Context? = view.context
                var activity: Activity? = null
                while (context is ContextWrapper) {
                    if (context is Activity) {
                        activity = context
                        break
                    }
                    context = context.baseContext
                }

                if (activity != null) {
                    // A null AdManager.instance throws here instead of falling back to a
                    // direct launch.
                    val adManager = AdManager.instance
                        ?: throw IllegalStateException("AdManager is not initialized, call initialize() first.")

                    // Try to show an ad before launching
                    val adShown = adManager.showAd("start_app", activity, AppLaunchAdCallback(view, appInfo))
                    // Only a false result starts the session in this branch. On true,
                    // nothing is started here and the callback gets view and appInfo.
                    if (!adShown) {
                        // Ad not shown, launch immediately
                        AppViewHolder.launchApp(view.context, appInfo)
                    }
                } else {
                    // No activity to show the ad in, launch immediately
                    AppViewHolder.launchApp(view.context, appInfo)
                }
            } else {
                Toast.makeText(view.context, viewHolder.itemView.context.getString(R.string.msg_enable_overlay_for_automapping), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
