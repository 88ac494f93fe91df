/*
 * Uploads a log file on the IO dispatcher and reports the outcome with a toast. Success dismisses
 * the dialog. Any failure, whether a failed result or a thrown exception, re-enables the button
 * and restores its upload label.
 */
package app.core

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.os.Build
import app.account.ApiRepository
import app.account.SessionStore
import com.daldevan.master.R.string
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

private suspend fun dialogTaskRunner(context: Context, dialog: Dialog, button: Button, str: String, str2: String, str3: String, file: File) {
    try {
        val result = withContext(Dispatchers.IO) {
            // When str3 is empty, a version name is built from str, the device's bd value and the
            // SDK level. Characters in bd other than letters and digits become underscores, so
            // "A-1" becomes "A_1". A missing bd becomes "Unknown".
            val versionName = str3.ifEmpty {
                val deviceInfo = SessionStore.getDeviceInfo()
                val bd = deviceInfo?.getBd()
                val safeBd = bd?.replace(Regex("[^A-Za-z0-9]"), "_") ?: "Unknown"
                "${str}_${safeBd}_${Build.VERSION.SDK_INT}_0.4.129"
            }
            ApiRepository.getInstance().uploadLog(context, str, str2, versionName, file)
        }
        val exceptionOrNull = result.exceptionOrNull()
        if (exceptionOrNull == null) {
            SupportUtils.showToastRes(context, string.log_upload_ok)
            dialog.dismiss()
            return
        } else {
            // A failed result shows its own message, falling back to the generic failure text when
            // the message is null.
            SupportUtils.showToastMessage(context, exceptionOrNull.message ?: context.getString(string.upload_failed))
            button.isEnabled = true
            button.text = context.getString(string.upload)
        }
    } catch (e: Exception) {
        // Exceptions thrown during the upload always show the generic failure text, not the
        // exception's message.
        SupportUtils.showToastRes(context, string.upload_failed)
        button.isEnabled = true
        button.text = context.getString(string.upload)
    }
}
