/*
 * One click listener serves many unrelated views. The integer a picks the action, and b_3 is cast
 * to whatever that action expects. Callers must pair the two correctly, because a mismatch throws
 * ClassCastException only when the view is clicked. The actions include launching activities,
 * dismissing floating windows by tag, resetting mapping shortcuts, growing a recoil step list and
 * editing text fields. Any a outside 0 to 12 treats b_3 as a Dialog and dismisses it.
 */
package com.google.android.material.datepicker

import adapter.RecoilStepAdapter
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.daldevan.base.mapping.MappingData
import com.daldevan.base.mapping.Shortcut
import com.daldevan.base.mapping.SingleKeyMappingData
import com.daldevan.base.mapping.key.Dpad
import com.daldevan.base.mapping.key.FourWaySwipe
import com.daldevan.base.mapping.key.MobaDpad
import com.daldevan.base.mapping.key.Recoil
import com.daldevan.base.mapping.key.ZoomIo
import com.daldevan.master.AdContainerActivity
import com.daldevan.master.ConnectionActivity
import com.daldevan.master.CoreService
import com.daldevan.master.PairService
import com.daldevan.master.ResolutionSettingsActivity
import com.lzf.easyfloat.EasyFloat
import command.HintItemHolder
import floating.ConfirmationFloat
import floating.MappingChanges
import floating.MappingTypeChangeTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import settings.Prefs

class k_2(@JvmField val b_3: Any, @JvmField val a: Int) :
    View.OnClickListener {

    /**
     * Wraps a lambda with a fixed at 3, so each click just invokes it and drops its result.
     */
    constructor(action: () -> Any?) : this(action, 3)

    override fun onClick(view: View?) {
        when (a) {
            0 -> (b_3 as l).O()

            1 -> {
                val activity = b_3 as AdContainerActivity
                // With an empty package name nothing is launched, but finish below still runs, so
                // the activity closes either way.
                if (activity.launchPackageName().length > 0) {
                    val packageName = activity.launchPackageName()
                    val packageManager = activity.packageManager
                    try {
                        // A null intent or any exception skips the launch and falls through to
                        // finish.
                        val launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName)
                        if (launchIntentForPackage != null) {
                            activity.startActivity(launchIntentForPackage)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                activity.finish()
            }

            2 -> {
                val service = b_3 as PairService
                // The cancel event is recorded with the service's statMap before the float is
                // dismissed and pairing ends.
                h1.b.x(service, "pairFloat", "pair_cancel", service.statMap)
                EasyFloat.dismiss(service.floatTag, false)
                service.finishPairing()
            }

            3 -> (b_3 as Function0<*>).invoke()

            4 -> {
                val context = b_3 as Context
                // The task runs in GlobalScope, so the float is dismissed at once without waiting
                // for it, and the task is not tied to any lifecycle.
                GlobalScope.launch(block = MappingTypeChangeTask(context, null))
                EasyFloat.dismiss("K2ChangeMappingType", false)
            }

            5 -> {
                val context = b_3 as CoreService
                val intent = Intent(context, ResolutionSettingsActivity::class.java)
                intent.addFlags(268435456)
                context.startActivity(intent)
                EasyFloat.dismiss("K2TvModeConfirmation", false)
                // apply writes the flag asynchronously, after the settings screen has already been
                // started.
                val sharedPreferences = context.getSharedPreferences(Prefs.NAME, 0)
                sharedPreferences.edit().putBoolean(Prefs.TV_MODE_CONFIRMED, true).apply()
            }

            6 -> {
                val data = b_3 as MappingData
                EasyFloat.dismiss("K2MappingAttributes", false)
                EasyFloat.dismiss("K2PathContainer", false)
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
                MappingChanges.publish(data, true)
            }

            7 -> {
                val itemView = (b_3 as HintItemHolder).itemView
                val context = itemView.context
                ConfirmationFloat.show(context, itemView.context.getString(2131887008), "K2Confirmation", null)
            }

            8 -> {
                val adapter = b_3 as RecoilStepAdapter
                val steps = adapter.steps
                // A new step starts at 1 and copies the recoil's current frequency, so both lists
                // grow together and stay index-aligned. With 3 steps, the new entry lands at index
                // 3 in each list.
                steps.add(1)
                val frequencies = adapter.frequencies as ArrayList<Int>
                frequencies.add((adapter.recoil as Recoil).frequency)
                val index = steps.size - 1
                // index is the slot just appended, which is the new size minus one. It goes to
                // adapter.a.e together with a count of 1.
                adapter.a.e(index, 1)
                // If the callback is null, the lists stay changed but no one is notified.
                val onChanged = adapter.onChanged as ((ArrayList<Int>, ArrayList<Int>) -> Unit)?
                onChanged?.invoke(steps, frequencies)
            }

            9 -> {
                val delegate = b_3 as y4.d_2
                val editText = delegate.i
                // Nothing happens without an edit text; otherwise its text is cleared and then q
                // is called.
                if (editText != null) {
                    val text = editText.text
                    text?.clear()
                    delegate.q()
                }
            }

            10 -> (b_3 as y4.i_2).u()

            11 -> {
                val delegate = b_3 as y4.r_2
                val field = delegate.f
                if (field != null) {
                    // The selection end is saved before the transformation changes and is put back
                    // afterwards. A negative value means there is no selection, so it is not
                    // restored.
                    val selectionEnd = field.selectionEnd
                    val current = delegate.f
                    // Toggle between showing and hiding the password
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        delegate.f.transformationMethod = null
                    } else {
                        delegate.f.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd)
                    }
                    delegate.q()
                }
            }

            12 -> {
                val context = b_3 as ContextWrapper
                EasyFloat.dismiss("K2Notice", false)
                // The notice float is dismissed before the connection screen is started from this
                // context.
                val intent = Intent(context, ConnectionActivity::class.java).addFlags(268435456)
                context.startActivity(intent)
                try {
                    // A failure to cancel is only logged, so the screen started above stays open.
                    val systemService = context.getSystemService(NotificationManager::class.java)
                    systemService?.cancel(1001)
                } catch (e: Exception) {
                    Logger.error("InjectPermissionGuide failed to cancel notification", e)
                }
            }

            else -> (b_3 as Dialog).dismiss()
        }
    }

}
