package app.overlay2

import android.view.View
import com.lzf.easyfloat.EasyFloat

/**
 * Called once the cursor float has been created: moves it to its position and clears the
 * pending-creation state of the [owner].
 */
class CursorHideLambda(
    private val posX: Int,
    private val posY: Int,
    private val owner: CursorOverlayController
) : (Boolean, String?, View) -> Unit {
    override fun invoke(isCreated: Boolean, tag: String?, view: View) {
        if (isCreated) EasyFloat.updateFloat("K2Cursor", posX, posY)
        // The pending hide and the showing flag are cleared whether or not creation succeeded.
        owner.handler.removeCallbacks(owner.hideRunnable)
        owner.showing = false
    }
}
