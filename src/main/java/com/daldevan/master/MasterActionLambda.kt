/*
 * Packs several zero-argument callbacks into one class. The kind number picks the branch, and the
 * three untyped fields are cast to the types that branch expects. A caller must therefore pass
 * objects that match the kind, or invoke throws ClassCastException. Every branch returns Unit
 * except kinds 1 and 2, which return the value they compute.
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
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Lambda
import app.mapping.ui.MappingViewHelper
import app.overlay2.KeymapOverlay
import app.mapping.scene.ActionPairViewHolder
import app.mapping.scene.CommandListAdapter
import app.mapping.scene.DualButtonViewHolder

class MasterActionLambda(@JvmField val receiver: Any, @JvmField val host: Any, @JvmField val payload: Any, @JvmField val kind: Int) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            // compareAndSet lets only the invocation that flips the flag from false to true mark
            // heavy init done and run the startup action. Later calls sharing that flag do
            // nothing.
            if ((receiver as AtomicBoolean).compareAndSet(false, true)) {
                (host as K2App).heavyInitDone = true
                (payload as AppStartupAction).invoke()
            }
            Unit
        }
        // When the receiver's b is null, the host list is used unchanged; either way, every
        // element is cast to X509Certificate.
        1 -> (host as List<Certificate>).let {
            (receiver as l6.g_2).b?.i(payload as String, it) ?: it
        }.map { it as X509Certificate }
        // b is dereferenced with !!, so this kind throws if it is null.
        2 -> (receiver as l6.g_2).b!!.let {
            val chain = (host as l6.t_2).a()
            it.i((payload as l6.a_2).a.e, chain)
        }
        3 -> {
            KeymapOverlay.addMapping(host as ContextWrapper, payload as SceneData, receiver as Tap)
            Unit
        }
        4 -> {
            (receiver as AimingModeCommand).aimingType = MacroCommandAimingType.Off
            (host as DualButtonViewHolder).secondaryButton.visibility = View.VISIBLE
            (payload as CommandListAdapter).changeListener?.invoke()
            Unit
        }
        5 -> {
            val newValue = MacroCommandSwitch.Off
            (receiver as VirtualMouseCommand).type = newValue
            // The same Off value is written to the command and passed to applyVisibility, so the
            // holder's views follow the new type before the change listener is called.
            CommandListAdapter.applyVisibility(payload as ActionPairViewHolder, newValue)
            (host as CommandListAdapter).changeListener?.invoke()
            Unit
        }
        else -> {
            (receiver as SimpleSwipe).direction = SwipeDirection.FixedToFixed
            (host as View).apply {
                findViewById<LinearLayout>(R.id.primary_drag_container)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.secondary_drag_container)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.direction_selector)?.visibility = View.GONE
            }
            MappingViewHelper.drawSimpleSwipe(payload as View, receiver)
            Unit
        }
    }
}
