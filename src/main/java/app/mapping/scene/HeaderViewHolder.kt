package app.mapping.scene

import android.view.View
import android.widget.TextView
import com.daldevan.master.R

/** Holds the title of a group header row (item_database_header) in the add-key panel's list. */
class HeaderViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
    val titleText: TextView = itemView.findViewById(R.id.header_title)
}
