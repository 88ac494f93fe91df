/*
 * Builds a coroutine that fetches a file on Dispatchers.IO, then shares it or shows a copy-failed
 * toast.
 */
package com.daldevan.master

import android.view.View
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import utils.UiUtils

fun K2InfoActivity.infoUpload(view: View): suspend CoroutineScope.() -> Unit = {
    val content: File? = try {
        withContext(Dispatchers.IO, ApplicationContextCoroutine(this@infoUpload, null) as suspend CoroutineScope.() -> File?)
    } finally {
        // This runs in finally, so the view is re-enabled even if the IO step throws.
        view.isEnabled = true
    }
    if (!isFinishing && !isDestroyed) {
        if (content != null) UiUtils.shareFile(this@infoUpload, "K2InfoUpload", content) else UiUtils.showToast(this@infoUpload, R.string.copy_failed)
    }
}
