/*
 * Lists the key-map files of the game on screen in the float settings panel and marks the active
 * one; a tap hands the file name to onSelect.
 */
package app.mapping.scene

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class MappingAdapter(
    private var names: List<String>,
    private val onSelect: (String) -> Unit,
) : RecyclerView.Adapter<MappingAdapter.Holder>() {
    private var activeName = ""

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(android.R.id.text1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun getItemCount() = names.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val name = names[position]
        holder.text.text = name
        holder.text.setTypeface(null, if (name == activeName) Typeface.BOLD else Typeface.NORMAL)
        holder.itemView.setOnClickListener { onSelect(name) }
    }

    /** Shows a new list; an empty active name keeps the previous one. */
    @Suppress("NotifyDataSetChanged")
    fun update(active: String, newNames: List<*>) {
        names = newNames.map { it.toString() }
        if (active.isNotEmpty()) activeName = active
        notifyDataSetChanged()
    }
}
