/*
 * Turns a view click into one of a fixed set of actions, chosen by an integer id given at
 * construction. Each click runs the branch for that id. Some branches launch work on GlobalScope,
 * which is not tied to any view or activity lifecycle; most dismiss EasyFloat windows by their
 * tag; and a few also change state on the shared OverlayController. Any id above 16, and any
 * negative id, falls to the last branch.
 */
package com.daldevan.master

import android.view.View
import com.lzf.easyfloat.EasyFloat
import control.OverlayController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.overlay2.IoWriteCoroutine
import overlay.State

class ActionClickListener(@JvmField val actionId: Int) : View.OnClickListener {
    /** The info screen's listener always runs action 2. */
    constructor(activity: K2InfoActivity) : this(2)

    /**
     * The id is read on each click but never changes, so one listener instance always performs the
     * same action.
     */
    override fun onClick(v: View) {
        when (actionId) {
            0 -> {
                // Ids 0 and 1 move the launched coroutine onto Dispatchers.IO before running their
                // block, while ids 7 and 10 run theirs in GlobalScope's default context.
                GlobalScope.launch { withContext(Dispatchers.IO, EnableDebugStateCoroutine(2, null)) }
            }
            1 -> {
                GlobalScope.launch { withContext(Dispatchers.IO, StartupSuspendAction(2, null)) }
            }
            2 -> {
                K2InfoActivity.runCoroutineBlock()
            }
            3 -> { // dismiss float
                EasyFloat.dismiss("K2SelectMappingFile")
            }
            4 -> { // dismiss float
                EasyFloat.dismiss("K2Confirmation")
            }
            5 -> { // dismiss float
                EasyFloat.dismiss("K2SceneAttributes")
            }
            6 -> { // dismiss float
                EasyFloat.dismiss("K2SceneAttributes")
            }
            7 -> {
                GlobalScope.launch(block = IoWriteCoroutine(2, null))
            }
            8 -> { // dismiss float
                EasyFloat.dismiss("K2Confirmation")
            }
            9 -> { // dismiss float
                EasyFloat.dismiss("K2Confirmation")
            }
            10 -> {
                // The reader float is dismissed and shortcutReading is cleared before State is
                // launched, so the flag is already false when that block starts.
                EasyFloat.dismiss("K2ShortcutReader")
                OverlayController.instance().shortcutReading = false
                GlobalScope.launch(block = State(2, null))
            }
            11 -> { // dismiss float
                EasyFloat.dismiss("K2MappingAttributes")
                EasyFloat.dismiss("K2PathContainer")
            }
            12 -> {
                // Ids 12 and 13 both close the location picker and then ask the overlay controller
                // to refresh.
                EasyFloat.dismiss("K2LocationPicker")
                OverlayController.instance().refresh()
            }
            13 -> {
                EasyFloat.dismiss("K2LocationPicker")
                OverlayController.instance().refresh()
            }
            14 -> { // dismiss float
                EasyFloat.dismiss("K2MappingAttributes")
                EasyFloat.dismiss("K2PathContainer")
            }
            15 -> { // dismiss float
                EasyFloat.dismiss("K2Confirmation")
            }
            16 -> { // dismiss float
                EasyFloat.dismiss("K2Confirmation")
            }
            else -> { // dismiss float
                EasyFloat.dismiss("K2Notice")
            }
        }
    }
}
