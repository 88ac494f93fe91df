/*
 * Keeps one cursor overlay float, tagged "K2Cursor", in step with a requested position and mode.
 * show2 goes to updateCursorView, which restyles and moves an existing float or builds a new one;
 * on an exception handleError dismisses the float and retries once. The showing flag and the
 * delayed hideRunnable stop overlapping creation attempts.
 */
package app.overlay2

import android.content.Context
import android.os.Handler
import android.view.WindowManager
import android.widget.ImageView
import app.prefs.PrefsStore
import app.runtime.startCount
import app.common.CursorMode
import logging.Logger2
import com.daldevan.master.K2App
import com.daldevan.master.R
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern

class CursorOverlayController(
    val context: Context,
    var fullPath: String
) {
    val handler = Handler(
        (K2App.getInstance()?.applicationContext
            ?: error("K2App is not initialized yet")).mainLooper
    )

    val hideRunnable = Runnable { showing = false }

    /**
     * Volatile so that a write made by the handler's runnable is visible to whichever thread calls
     * updateCursorView.
     */
    @Volatile
    var showing = false

    // Drops the cursor float after a failure and, if allowed, tries once more.
    fun handleError(x: Int, y: Int, cursorStatus: CursorMode, failed: Boolean, message: String, e: Exception) {
        handler.removeCallbacks(hideRunnable)
        showing = false
        try {
            EasyFloat.dismiss("K2Cursor", force = true)
        } catch (ignored: Exception) {}

        Logger2.logError(message, e)
        // Only a first attempt retries, and that retry passes failed = false, so a second failure
        // only logs; hidden mode never retries.
        if (failed && cursorStatus != CursorMode.Hide) {
            updateCursorView(x, y, cursorStatus, failed = false)
        }
    }

    /** Shows, moves or hides the cursor overlay according to [cursorStatus]. */
    fun show2(x: Int, y: Int, cursorStatus: CursorMode) {
        updateCursorView(x, y, cursorStatus, failed = true)
    }

    fun updateCursorView(x: Int, y: Int, cursorStatus: CursorMode, failed: Boolean) {
        val cursorVisible = cursorStatus != CursorMode.Hide
        // Hidden mode parks the float far off-screen instead of dismissing it, while a visible
        // cursor is shifted by 2 px, so x = 100 becomes 102.
        val posX = if (cursorVisible) x + 2 else -9999999
        val posY = if (cursorVisible) y + 2 else -9999999

        try {
            val floatLayout = EasyFloat.getFloatView("K2Cursor")
            val cursorExists = floatLayout != null
            if (floatLayout != null) {
                floatLayout.findViewById<ImageView?>(R.id.overlayCursorImageView)?.apply {
                    // Show mode reads the opacity offset once, caches it in startCount and maps it
                    // linearly: offset 0 gives 0.7 and offset 5 gives 1.0. Other modes stay fully
                    // opaque.
                    alpha = if (cursorStatus == CursorMode.Show) {
                        (startCount
                            ?: PrefsStore.getInt(context, 0, "cursorOpacityOffset")
                                ?.also { startCount = it }
                            ?: 0).times(0.06f) + 0.7f
                    } else 1f
                }
                EasyFloat.updateFloat("K2Cursor", posX, posY)
                if (cursorVisible && !EasyFloat.isShow("K2Cursor")) EasyFloat.show("K2Cursor")
            }
            // A new float is built only when none exists, the cursor should be visible and no
            // earlier creation is still pending.
            if (!cursorExists && cursorVisible && !showing) {
                showing = true
                handler.removeCallbacks(hideRunnable)
                // This timeout clears showing after 1.5 s in case the creation never reports back.
                handler.postDelayed(hideRunnable, 1500L)

                EasyFloat.with(context)
                    .setShowPattern(ShowPattern.BACKGROUND)
                    .setSidePattern(SidePattern.DEFAULT)
                    .setAnimator(null)
                    .setDragEnable(false)
                    .setImmersionStatusBar(true)
                    .setTag("K2Cursor")
                    .setNotTouchable(true)
                    .setLayout(R.layout.item_shortcut, CursorStyleInvoker(this, cursorStatus))
                    .setLocation(posX, posY)
                    .registerCallback(ShortcutCallbackRegistrar(posX, posY, this))
                    .show()
            }
        } catch (e: WindowManager.InvalidDisplayException) {
            handleError(x, y, cursorStatus, failed, "Failed to add or update cursor view in WindowManager", e)
        } catch (e: Exception) {
            handleError(x, y, cursorStatus, failed, "An unexpected error occurred in updateCursorView", e)
        }
    }
}
