/*
 * Copies a share code to the clipboard and confirms with a toast. When isShareFormat is true the
 * code is copied as it stands; otherwise it is placed into a localized format string together with
 * the app's name.
 */
package com.daldevan.master

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast

class ShareCodeClickListener(
    val isShareFormat: Boolean,
    val activity: AppDetailSettingsActivity,
    val shareCode: String
) : View.OnClickListener {
    override fun onClick(view: View) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        
        val clipText: String = if (isShareFormat) {
            shareCode
        } else {
            val shareCodeFormat = activity.getString(R.string.msg_shared_app_code_format)
            val appName = activity.app.appName
            // The format receives the app name first and the code second, so the string resource
            // has to use its arguments in that order.
            String.format(shareCodeFormat, appName, shareCode)
        }
        
        val clip = ClipData.newPlainText("Share Code", clipText)
        clipboard.setPrimaryClip(clip)
        
        Toast.makeText(activity,
            activity.getString(R.string.msg_shared_app_code_copied),
            Toast.LENGTH_SHORT).show()
    }
}
