/*
 * Kind 9 of the merged app.ui.CallbackHandler (left out), moved from it: the cursor float's view
 * callback. It styles the cursor image as the style screen set it: the opacity (Show only), the
 * size from the cursor size offset, and the picked image (CursorOverlayController.fullPath).
 */
package app.overlay2

import android.view.View
import android.widget.ImageView
import app.common.CursorMode
import app.prefs.PrefsStore
import app.runtime.startCount
import app.service.CoreServiceGate
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daldevan.master.R
import com.lzf.easyfloat.interfaces.OnInvokeView
import java.io.File

class CursorStyleInvoker(val owner: CursorOverlayController, val cursorMode: CursorMode) : OnInvokeView {
    override fun invoke(view: View) {
        val cursorView = view.findViewById<ImageView?>(R.id.overlayCursorImageView) ?: return
        val context = owner.context
        // Alpha is 0.7 plus 0.06 per opacity offset step; modes other than Show keep full opacity.
        // Offsets are cached after the first read from the preferences.
        cursorView.alpha = if (cursorMode == CursorMode.Show) {
            0.7f + 0.06f * (startCount ?: PrefsStore.getInt(context, 0, "cursorOpacityOffset")?.also { startCount = it } ?: 0)
        } else 1f
        // The side is 20 dp plus 3 dp per size offset step (an offset of 4 gives 32 dp).
        val offset = CoreServiceGate.retryCount
            ?: PrefsStore.getInt(context, 0, "cursorSizeOffset")?.also { CoreServiceGate.retryCount = it } ?: 0
        val side = OverlayHelper.dpToPx(context, 20 + 3 * offset)
        cursorView.layoutParams = cursorView.layoutParams.apply { width = side; height = side }
        // The picked image is loaded only when one is saved; otherwise the default cursor stays.
        // The file keeps its name when another image is picked, so nothing is cached.
        if (owner.fullPath.isNotEmpty()) {
            Glide.with(context).load(File(owner.fullPath)).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(cursorView)
        }
    }
}
