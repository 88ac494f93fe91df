package app.overlay2

import android.view.View
import com.daldevan.base.mapping.MappingData
import com.daldevan.base.mapping.Shortcut
import com.daldevan.base.mapping.SingleKeyMappingData
import com.daldevan.base.mapping.key.Dpad
import com.daldevan.base.mapping.key.FourWaySwipe
import com.daldevan.base.mapping.key.MobaDpad
import com.daldevan.base.mapping.key.ZoomIo

/**
 * Fold button of the property panel (the MappingData branch, 6, of the merged
 * com.google.android.material.datepicker.k_2): clears every shortcut the mapping carries and saves
 * the mapping through saveMappingChange, which closes the panel.
 */
class MappingShortcutResetListener(private val data: MappingData) : View.OnClickListener {
    override fun onClick(view: View) {
        // Reset every shortcut the mapping carries
        if (data is SingleKeyMappingData) {
            data.shortcut = Shortcut()
            data.updateShortcuts()
        } else if (data is Dpad) {
            data.up = Shortcut()
            data.left = Shortcut()
            data.down = Shortcut()
            data.right = Shortcut()
        } else if (data is FourWaySwipe) {
            data.central = Shortcut()
            data.up = Shortcut()
            data.left = Shortcut()
            data.down = Shortcut()
            data.right = Shortcut()
            data.upLeft = Shortcut()
            data.upRight = Shortcut()
            data.downLeft = Shortcut()
            data.downRight = Shortcut()
        } else if (data is MobaDpad) {
            data.shortcut = Shortcut()
        } else if (data is ZoomIo) {
            data.zoomIn = Shortcut()
            data.zoomOut = Shortcut()
        }
        // saveMappingChange closes the attribute and path floats after the save; it saves only
        // while the attribute float is still showing, so they are not closed before it.
        saveMappingChange(data, data, view, view.context, false)
    }
}
