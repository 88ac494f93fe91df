/*
 * Keeps one process-wide cursor overlay and the last cursor state, so the cursor can be shown
 * again after the context or display changes. bindContext2 reads the display id of the new context
 * and dismisses the overlay if that id changed. It then calls replayPendingState, which creates
 * the overlay through getOrCreateCursor only when the saved state is a visible cursor. reset
 * dismisses the overlay and clears all saved state. Fields are volatile, and overlay creation is
 * synchronized on the instance.
 */
package app.overlay2

import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager
import app.common.CursorMode
import logging.Logger2
import app.settings.FloatSettingsHelper
import com.daldevan.master.K2App
import com.lzf.easyfloat.EasyFloat

class CursorManager {
    @Volatile
    var context: Context? = null

    @Volatile
    var displayId: Int? = null

    @Volatile
    var cursorOverlay: CursorOverlayController? = null

    @Volatile
    var pendingState: CursorSnapshot? = null

    /**
     * When set, replayPendingState draws a visible cursor here instead of at the x and y of
     * pendingState.
     */
    @Volatile
    var pendingPosition: CursorPosition? = null

    /**
     * While true, replayPendingState shows the overlay in Hide mode, whatever mode pendingState
     * holds.
     */
    @Volatile
    var hidden = false

    companion object {
        @JvmField
        val lazyInstance: Lazy<CursorManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CursorManager() }
        val instance get() = lazyInstance.value
        @JvmField val LOCK = Any()
    }

    fun reset() {
        cursorOverlay?.let {
            // The queued hideRunnable is removed and showing is cleared before the float tagged
            // K2Cursor is dismissed; bindContext2 repeats these steps when the display changes.
            it.handler.removeCallbacks(it.hideRunnable)
            it.showing = false
            EasyFloat.dismiss("K2Cursor", true)
        }

        cursorOverlay = null
        pendingState = null
        pendingPosition = null
        hidden = false
    }

    fun setCursorImagePath(path: String) {
        // Uses the bound context first and K2App second; with neither, the path is not saved and
        // this throws.
        val ctx = context
            ?: K2App.context()
            ?: throw IllegalStateException(
                "MouseCursorManager requires context to persist cursor image path."
            )
        FloatSettingsHelper.putString(ctx, "cursor_image_path", path)

        // Only an overlay that already exists gets the new path; an overlay created later reads it
        // back from cursor_image_path.
        cursorOverlay?.fullPath = path
    }

    fun bindContext2(ctx: ContextWrapper) {
        val displayId =
            try {
                val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                wm.defaultDisplay.displayId
            } catch (e: Exception) {
                null
            }

        // Computed before the overlay is cleared, so a replay also runs when no overlay existed
        // yet, even if the display id is unchanged.
        val needsReplay = displayId != this.displayId || cursorOverlay == null

        if (displayId != this.displayId) {
            cursorOverlay?.let {
                it.handler.removeCallbacks(it.hideRunnable)
                it.showing = false
                EasyFloat.dismiss("K2Cursor", true)
            }

            cursorOverlay = null
        }

        context = ctx
        this.displayId = displayId

        if (needsReplay) {
            replayPendingState(ctx)
        }
    }

    // Re-applies the last known cursor state, e.g. after the context was rebound
    fun replayPendingState(ctx: Context) {
        val state = pendingState ?: return

        try {
            when {
                // In both Hide branches cursorOverlay is called only if it exists, so hiding never
                // creates an overlay.
                hidden ->
                    cursorOverlay?.show2(state.x, state.y, CursorMode.Hide)
                state.status == CursorMode.Hide ->
                    cursorOverlay?.show2(state.x, state.y, state.status)
                else -> {
                    val position = pendingPosition ?: CursorPosition(state.x, state.y)
                    getOrCreateCursor(ctx).show2(position.x, position.y, state.status)
                }
            }
        } catch (e: Exception) {
            Logger2.logError(
                "MouseCursorManager failed to replay cursor state after context bind",
                e
            )
        }
    }

    /**
     * Double-checked creation: the volatile read skips the lock once an overlay exists, and the
     * second read inside synchronized stops two threads from building two controllers. The context
     * comes from the argument, then the stored context, then K2App, and the one used is stored.
     */
    fun getOrCreateCursor(ctx: Context?): CursorOverlayController =
        cursorOverlay
            ?: synchronized(this) {
                cursorOverlay
                    ?: run {
                        val resolved =
                            ctx
                                ?: context
                                ?: K2App.context()
                                ?: throw IllegalStateException(
                                    "MouseCursorManager requires a context. Call bindContext(context) first if K2App is not initialized."
                                )
                        context = resolved
                        CursorOverlayController(
                            resolved,
                            // Unset until a cursor image is saved.
                            FloatSettingsHelper.getString(resolved, "cursor_image_path") ?: ""
                        ).also { cursorOverlay = it }
                    }
            }
}
