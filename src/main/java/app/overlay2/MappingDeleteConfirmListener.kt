package app.overlay2

import android.view.View
import com.daldevan.base.mapping.MappingData
import com.daldevan.master.R
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern

/**
 * Asks before the mapping is deleted from the current scene (kind 10 of the merged
 * com.daldevan.master.ActionClickListener2): shows the "K2Confirmation" float, whose buttons
 * RegisterConfirmCallback wires.
 */
class MappingDeleteConfirmListener(private val parent: View, private val mapping: MappingData) : View.OnClickListener {
    override fun onClick(view: View) {
        // With no current scene, the click does nothing.
        val scene = SceneState.getCurrentScene() ?: return
        EasyFloat.with(parent.context)
            .setLayout(R.layout.float_lock)
            .setDragEnable(false)
            .setLocation(0, 0)
            .setMatchParent(widthMatch = true, heightMatch = true)
            .setAnimator(null)
            .hasEditText(true)
            .setImmersionStatusBar(true)
            .setShowPattern(ShowPattern.BACKGROUND)
            .setTag("K2Confirmation")
            .registerCallback(RegisterConfirmCallback(parent, scene, mapping))
            .show()
    }
}
