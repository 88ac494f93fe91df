package binders

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mapping.scene.MappingItemType
import app.mapping.scene.MappingKeyGroup
import app.mapping.scene.MappingKeyItem
import com.daldevan.master.R
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.interfaces.OnInvokeView

// Fills the change-mapping-type float: a title row per group followed by its mapping types. Picking a
// type closes the float and hands the type to onPicked; the close button only closes the float.
class MappingTypeListBinder(
    private val groups: List<MappingKeyGroup>,
    private val onPicked: (MappingItemType) -> Unit,
    private val context: Context
) : OnInvokeView {
    override fun invoke(view: View) {
        // Group titles (String) and their items (MappingKeyItem) in one flat list, in group order.
        val rows = ArrayList<Any>()
        for (group in groups) {
            rows.add(group.groupType)
            @Suppress("UNCHECKED_CAST")
            rows.addAll(group.mappingKeys as List<MappingKeyItem>)
        }
        val list = view.findViewById<RecyclerView>(R.id.mapping_type_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = rows.size

            override fun getItemViewType(position: Int) = if (rows[position] is String) 0 else 1

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val itemView = if (viewType == 0) {
                    TextView(parent.context).apply { setTypeface(typeface, Typeface.BOLD) }
                } else {
                    LayoutInflater.from(parent.context).inflate(R.layout.item_key_item, parent, false)
                }
                return object : RecyclerView.ViewHolder(itemView) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val row = rows[position]
                if (row is String) {
                    (holder.itemView as TextView).text = row
                    return
                }
                val item = row as MappingKeyItem
                holder.itemView.findViewById<ImageView>(R.id.icon).setImageResource(item.iconResId)
                holder.itemView.findViewById<TextView>(R.id.title).text = item.title
                holder.itemView.setOnClickListener {
                    EasyFloat.dismiss("K2ChangeMappingType")
                    onPicked(item.mappingItemType)
                }
            }
        }
        view.findViewById<View>(R.id.btn_close)?.setOnClickListener { EasyFloat.dismiss("K2ChangeMappingType") }
    }
}
