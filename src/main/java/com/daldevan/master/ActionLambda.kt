/*
 * A zero-argument lambda whose behaviour is chosen by type, with its three arguments cast per
 * branch, so each caller must pair type with matching objects. The branches cover a one-time
 * start-up callback, two certificate list transformations, opening a tap editor, and switching a
 * command or swipe direction while refreshing its views. Branches 1 and 2 return what they
 * compute; the others return Unit.
 */
package com.daldevan.master

import android.content.ContextWrapper
import android.view.View
import android.widget.LinearLayout
import com.daldevan.base.mapping.SceneData
import com.daldevan.base.mapping.key.SimpleSwipe
import com.daldevan.base.mapping.key.SwipeDirection
import com.daldevan.base.mapping.key.Tap
import com.daldevan.base.mapping.key.cmd.AimingModeCommand
import com.daldevan.base.mapping.key.cmd.MacroCommandAimingType
import com.daldevan.base.mapping.key.cmd.MacroCommandSwitch
import com.daldevan.base.mapping.key.cmd.VirtualMouseCommand
import command.AimingModeHolder
import command.CommandAdapter
import command.OnCommandChanged
import command.VirtualMouseHolder
import editing.SwipeViews
import floating.TapEditor
import java.security.cert.X509Certificate
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Lambda

class ActionLambda(
    @JvmField val firstArg: Any,
    @JvmField val secondArg: Any,
    @JvmField val thirdArg: Any,
    @JvmField val type: Int
) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any = when (type) {
        0 -> {
            // Runs the callback only once
            if ((firstArg as AtomicBoolean).compareAndSet(false, true)) {
                (secondArg as K2App).adsInitialized = true
                (thirdArg as AppInitLambda).invoke()
            }
            Unit
        }

        1 -> {
            // Cleans the peer certificate chain when a cleaner is set
            val cleaner = (firstArg as l6.g_2).b
            val certificates = secondArg as List<*>
            // When b is null the list passes through unchanged; otherwise b.a receives the
            // thirdArg string and the list. Every element of the result is then cast to
            // X509Certificate, so a non-certificate entry throws.
            val iterable = (if (cleaner != null) cleaner.a(thirdArg as String, certificates) else certificates) as Iterable<*>
            iterable.map { it as X509Certificate }
        }

        2 -> {
            // Here b is asserted non-null, so unlike branch 1, this branch must only run once b is
            // set.
            val cleaner = (firstArg as l6.g_2).b!!
            val certificates = (secondArg as l6.t_2).a()
            cleaner.a((thirdArg as l6.a_2).a.e, certificates)
        }

        3 -> {
            val scene = thirdArg as SceneData
            val tap = firstArg as Tap
            TapEditor.open(secondArg as ContextWrapper, scene, tap)
            Unit
        }

        4 -> {
            (firstArg as AimingModeCommand).aimingType = MacroCommandAimingType.Off
            (secondArg as AimingModeHolder).aimingOptionsView.visibility = View.VISIBLE
            val f = (thirdArg as CommandAdapter).onChanged as OnCommandChanged?
            f?.invoke()
            Unit
        }

        5 -> {
            (firstArg as VirtualMouseCommand).type = MacroCommandSwitch.Off
            CommandAdapter.showSwitchState(thirdArg as VirtualMouseHolder, MacroCommandSwitch.Off)
            val f = (secondArg as CommandAdapter).onChanged as OnCommandChanged?
            f?.invoke()
            Unit
        }

        else -> {
            (firstArg as SimpleSwipe).direction = SwipeDirection.FixedToFixed
            (secondArg as View).findViewById<LinearLayout>(R.id.edit_swipe_direction_fixed_to_pick)?.visibility = View.VISIBLE
            secondArg.findViewById<LinearLayout>(R.id.edit_swipe_direction_fixed_to_roulette)?.visibility = View.VISIBLE
            secondArg.findViewById<LinearLayout>(R.id.edit_swipe_direction_fixed_to_fixed)?.visibility = View.GONE
            SwipeViews.update(thirdArg as View, firstArg)
            Unit
        }
    }
}
