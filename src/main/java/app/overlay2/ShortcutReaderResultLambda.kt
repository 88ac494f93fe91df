/*
 * Handles the target type picked in the shortcut reader. It takes the Shortcut tagged on the
 * anchor view, or a new one, and sets its trigger type. It then passes the Shortcut and the type
 * to the callback, closes the reader float and unpauses the game.
 */
package app.overlay2

import android.view.View
import app.mapping.scene.MappingItemType
import app.runtime.CoordinatesCalculator
import com.daldevan.base.mapping.Shortcut
import com.daldevan.base.mapping.TriggerType
import com.daldevan.master.R
import com.lzf.easyfloat.EasyFloat
import kotlin.jvm.internal.Ref

class ShortcutReaderResultLambda(
    private val anchorView: View,
    private val triggerType: Ref.ObjectRef<*>,
    private val callback: (Shortcut, MappingItemType) -> Unit
) : (MappingItemType) -> Unit {
    override fun invoke(targetType: MappingItemType) {
        val inputShortcut = (anchorView.getTag(R.id.tagShortcut) as? Shortcut) ?: Shortcut()
        inputShortcut.triggerType = triggerType.element as TriggerType
        callback(inputShortcut, targetType)
        EasyFloat.dismiss("K2ShortcutReader")
        CoordinatesCalculator.getInstance().gamePaused = false
    }
}
