/*
 * Acts as an (initial, tag, view) callback that does nothing unless initial is true. On that first
 * call it flushes the service from ServiceLocator and fits the K2MappingAttributes float to the
 * screen. It then opens a full-screen, non-touchable, non-draggable window tagged K2PathContainer
 * with the mapping-attributes layout. ShowLoadingCallback receives the wrapper context, the passed
 * view, the mapping and the editable flag.
 */
package app.overlay2

import android.content.ContextWrapper
import android.view.View
import app.stats.ServiceLocator
import com.daldevan.base.mapping.MappingData
import com.daldevan.master.R
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern

class MappingAttributesShower(
    private val wrapper: ContextWrapper,
    private val mapping: MappingData,
    private val editable: Boolean
): (Boolean, String?, View?) -> Unit {
    override fun invoke(initial: Boolean, tag: String?, view: View?) {
        if(initial) {
            val edgeManager = ServiceLocator.get()
            edgeManager.flush()

            val ctx = wrapper

            OverlayHelper.fitFloatToScreen(ctx, "K2MappingAttributes")

            EasyFloat.with(ctx)
                .setLayout(R.layout.k2_mapping_attr)
                .setDragEnable(false)
                .setAnimator(null)
                .setNotTouchable(true)
                .setShowPattern(ShowPattern.BACKGROUND)
                .setImmersionStatusBar(true)
                .setTag("K2PathContainer")
                .setLocation(0, 0)
                .setMatchParent(true, true)
                .registerCallback(ShowLoadingCallback(ctx, view, mapping, editable))
                .show()
        }
    }
}
