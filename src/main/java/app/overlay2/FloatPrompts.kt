/*
 * The small prompt windows shown over the game: a confirmation (K2Confirmation) with OK and
 * Cancel, an engine notice (K2Notice) and a short toast (K2FloatToast). Each is a full-screen,
 * non-draggable float with its own tag, so showing one again replaces the earlier one.
 */
package app.overlay2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.stats.ServiceLocator
import com.daldevan.master.R
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern

object FloatPrompts {
    private val handler = Handler(Looper.getMainLooper())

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

    /** An engine notice; both buttons close it, the positive one runs onOk first. */
    @JvmStatic
    fun showNotice(context: Context, message: String, onOk: Function0<*>?) {
        show(context, "K2Notice", R.layout.float_notice) { view ->
            view.findViewById<TextView>(R.id.tv_content)?.text = message
            view.findViewById<View>(R.id.btn_positive)?.setOnClickListener {
                EasyFloat.dismiss("K2Notice")
                onOk?.invoke()
            }
            view.findViewById<View>(R.id.btn_negative)?.setOnClickListener { EasyFloat.dismiss("K2Notice") }
        }
    }

    /** A message that goes away by itself after durationMs. */
    @JvmStatic
    fun showToast(context: Context, message: String, durationMs: Long) {
        EasyFloat.dismiss("K2FloatToast", true)
        EasyFloat.with(context)
            .setLayout(R.layout.float_toast) { view -> view.findViewById<TextView>(R.id.float_toast_text)?.text = message }
            .setTag("K2FloatToast")
            .setShowPattern(ShowPattern.ALL_TIME)
            .setDragEnable(false)
            .setNotTouchable(true)
            .setAnimator(null)
            .show()
        handler.postDelayed({ EasyFloat.dismiss("K2FloatToast", true) }, durationMs)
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
