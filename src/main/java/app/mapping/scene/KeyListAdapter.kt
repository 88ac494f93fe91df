package app.mapping.scene

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daldevan.master.R

/**
 * The key list (adapterType 1) of the merged CommandListAdapter, moved from it: the add-key
 * panel's rows, a header per group followed by its mapping types. A tap on a key row or its button
 * hands the row's type to actionCallback; a tap on the info icon hands it to changeListener. The
 * macro command list (adapterType 0) stays in CommandListAdapter.
 */
class KeyListAdapter(@JvmField val items: ArrayList<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var changeListener: Function1<Any?, Any?>? = null

    @JvmField
    var actionCallback: Function1<Any?, Any?>? = null

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A header is view type 0 and a key is 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position] as KeyListItem) {
            is HeaderItem -> 0
            is KeyItem -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type other than 0 inflates a key row.
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_database_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_key_item, parent, false)
            KeyItemViewHolder(this, view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each row's holder type follows from the item type, through view types 0 and 1.
        val item = items[position] as KeyListItem
        if (item is HeaderItem) {
            (holder as HeaderViewHolder).titleText.text = item.title
        } else if (item is KeyItem) {
            (holder as KeyItemViewHolder).let { keyItem ->
                item.mappingKey.apply {
                    keyItem.icon.setImageResource(iconResId)
                    keyItem.title.text = title
                    // isShowInfo shows the status icon, which opens the type's info.
                    if (isShowInfo) {
                        keyItem.statusIcon.visibility = View.VISIBLE
                    } else {
                        keyItem.statusIcon.visibility = View.GONE
                    }

                    // The button and the status icon share one listener class. The last argument
                    // tells them apart: 0 for the button and 1 for the status icon.
                    keyItem.removeButton.setOnClickListener(MappingKeyItemClickListener(keyItem.owner, this, 0))
                    keyItem.statusIcon.setOnClickListener(MappingKeyItemClickListener(keyItem.owner, this, 1))
                }
            }
        }
    }
}
