/*
 * Toggles an option list: a click while it is open closes it, and a click while it is closed
 * rebuilds and opens it. Each option's text comes from mapper, and its color marks the index held
 * in selectedHolder. Its click goes to a ValueEditClickListener that shares the same holder, label
 * and callbacks.
 */
package app.overlay2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.daldevan.master.R
import kotlin.jvm.internal.Ref

class DropdownClickListener(
    private val container: LinearLayout,
    private val values: Array<out Any?>,
    private val context: Context,
    private val mapper: (Any?) -> Any?,
    private val selectedHolder: Ref.IntRef,
    private val selectedColor: Int,
    private val normalColor: Int,
    private val label: TextView,
    private val onSelect: (Any?) -> Any?
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (container.visibility == View.VISIBLE) {
            container.visibility = View.GONE
            return
        }
        // Options are rebuilt on every open, so the highlight follows the current selectedHolder
        // value.
        container.removeAllViews()
        values.forEachIndexed { index: Int, item: Any? ->
            val optionView =
                LayoutInflater.from(context)
                    .inflate(R.layout.edit_mapping_spinner_item2, container, false) as TextView
            // A non-null mapper result that is not a CharSequence makes this cast throw.
            optionView.text = mapper(item) as CharSequence?
            optionView.setTextColor(if (index == selectedHolder.element) selectedColor else normalColor)
            optionView.setOnClickListener(
                ValueEditClickListener(
                    container,
                    index,
                    selectedHolder,
                    label,
                    mapper,
                    item,
                    onSelect
                )
            )
            container.addView(optionView)
        }
        container.visibility = View.VISIBLE
        // Posting defers the scroll until after this handler returns and the new children are in
        // place.
        container.post(ScrollIntoViewRunnable(container))
    }
}
