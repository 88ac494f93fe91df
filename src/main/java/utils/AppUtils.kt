package utils

import android.content.Context
import app.account.SessionStore

/** Account helpers for the user info screen. */
object AppUtils {
    /** An account can be deleted only while one is signed in on this device. */
    @JvmStatic
    fun isAccountDeletionSupported(context: Context): Boolean = SessionStore.isLoggedIn(context)
}
