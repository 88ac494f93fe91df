/*
 * Puts shareCode on the clipboard as plain text labeled "Share Code" and confirms with a short
 * toast. Both mode branches run the same steps, so mode does not change the outcome.
 */
package com.daldevan.master

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.Toast

/** Copies a share code to the clipboard and confirms it with a toast. */
class ShareCodeCopyListener(
    val activity: CloudMappingFilesActivity,
    val shareCode: String,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // The "clipboard" name returns the system ClipboardManager; setPrimaryClip
                // replaces whatever the clipboard held before.
                val clipboardManager = activity.getSystemService("clipboard") as ClipboardManager
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Share Code", shareCode))
                Toast.makeText(activity, activity.getString(R.string.cloud_lang_04f_5d4dbf7), Toast.LENGTH_SHORT).show()
            }
            else -> {
                val clipboardManager = activity.getSystemService("clipboard") as ClipboardManager
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Share Code", shareCode))
                Toast.makeText(activity, activity.getString(R.string.cloud_lang_04f_5d4dbf7), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
