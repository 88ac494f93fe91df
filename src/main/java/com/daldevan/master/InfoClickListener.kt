/*
 * A click listener whose action is fixed by type. It either starts background tasks in
 * GlobalScope, forwards to a static handler on the info activity, or dismisses floating windows by
 * tag, sometimes also resetting FloatManager state. Several types share an action, and any type
 * above 15 dismisses the notice float.
 */
package com.daldevan.master

import android.view.View
import com.lzf.easyfloat.EasyFloat
import floating.FloatHintTask
import floating.FloatManager
import floating.ShortcutReaderCloseTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InfoClickListener(@JvmField val type: Int) :
    View.OnClickListener {

    /**
     * The activity argument is not stored; this constructor always yields type 2.
     */
    constructor(activity: K2InfoActivity) : this(2)

    override fun onClick(v: View?) {
        when (type) {
            // Launched in GlobalScope, the task outlives the clicked view and the click does not
            // wait for it.
            0 -> GlobalScope.launch(block = InfoPrimaryTask(2, null))

            1 -> GlobalScope.launch(block = InfoSecondaryTask(2, null))

            2 -> K2InfoActivity.onInfoClick()

            3 -> EasyFloat.dismiss("K2SelectMappingFile", false)

            4 -> EasyFloat.dismiss("K2Confirmation", false)

            5 -> EasyFloat.dismiss("K2SceneAttributes", false)

            6 -> EasyFloat.dismiss("K2SceneAttributes", false)

            7 -> GlobalScope.launch(block = FloatHintTask(2, null))

            8 -> {
                // The flag is cleared before the float goes away, so FloatManager no longer counts
                // the error as showing.
                FloatManager.integrityErrorShowing = false
                EasyFloat.dismiss("K2IntegrityError", false)
            }

            9 -> {
                EasyFloat.dismiss("K2ShortcutReader", false)
                // Reading is switched off before the close task starts, so the task always sees
                // the flag already false.
                FloatManager.instance().shortcutReading = false
                GlobalScope.launch(block = ShortcutReaderCloseTask(2, null))
            }

            10 -> {
                EasyFloat.dismiss("K2MappingAttributes", false)
                EasyFloat.dismiss("K2PathContainer", false)
            }

            11 -> {
                EasyFloat.dismiss("K2LocationPicker", false)
                FloatManager.instance().restoreEditing()
            }

            12 -> {
                EasyFloat.dismiss("K2LocationPicker", false)
                FloatManager.instance().restoreEditing()
            }

            13 -> {
                EasyFloat.dismiss("K2MappingAttributes", false)
                EasyFloat.dismiss("K2PathContainer", false)
            }

            14 -> EasyFloat.dismiss("K2Confirmation", false)

            15 -> EasyFloat.dismiss("K2Confirmation", false)

            else -> EasyFloat.dismiss("K2Notice", false)
        }
    }

}
