/*
 * Prompt windows shown over the game: the confirmation (K2Confirmation) with OK and Cancel, a
 * full-screen, non-draggable float; showing it again replaces the earlier one.
 */
package app.overlay2

import android.content.Context
import android.view.View
import android.widget.TextView
import app.stats.ServiceLocator
import com.daldevan.master.R
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern

object FloatPrompts {
    /** OK runs onOk (if any) and closes; Cancel only closes. A null message keeps the layout's. */
    @JvmStatic
    fun showConfirmation(context: Context, message: String?, onOk: Function0<*>?) {
        show(context, "K2Confirmation", R.layout.common_confirmation_dialog) { view ->
            if (message != null) view.findViewById<TextView>(R.id.confirmTitle)?.text = message
            view.findViewById<View>(R.id.confirmOk)?.setOnClickListener {
                EasyFloat.dismiss("K2Confirmation")
                onOk?.invoke()
            }
            view.findViewById<View>(R.id.confirmCancel)?.setOnClickListener { EasyFloat.dismiss("K2Confirmation") }
        }
    }

    private fun show(context: Context, tag: String, layout: Int, bind: (View) -> Unit) {
        EasyFloat.dismiss(tag, true)
        EasyFloat.with(context)
            .setLayout(layout) { view -> bind(view) }
            .setTag(tag)
            .setShowPattern(ShowPattern.ALL_TIME)
            .setDragEnable(false)
            .setLocation(0, 0)
            .setMatchParent(widthMatch = true, heightMatch = true)
            .setAnimator(null)
            .setImmersionStatusBar(true)
            .registerCallback { createResult { created, _, _ -> if (created) ServiceLocator.getInstance().onFloatCreated() } }
            .show()
    }
}
