/*
 * Watches VipStatusProvider, where every process of the app writes the membership, and reloads it
 * into SessionStore when another process changed it. kind is the caller's tag (4: SessionStore).
 */
package observer

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import app.account.SessionStore

class SessionObserver(private val context: Context, handler: Handler, val kind: Int) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        SessionStore.refreshMembership(context)
    }
}
