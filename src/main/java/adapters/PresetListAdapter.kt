/*
 * The app detail screen's list of the public preset mappings offered for the app: name, age,
 * input-type icon, and a divider on VIP presets. Tapping a row or its download button hands the
 * preset to onSelect (the version and VIP checks, then the download).
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.stats.RuntimeHelper
import com.daldevan.master.R
import com.daldevan.master.models.data.PresetMappingConfigResponse

class PresetListAdapter(
    private val presets: List<PresetMappingConfigResponse>,
    private val onSelect: (PresetMappingConfigResponse) -> Unit
) : RecyclerView.Adapter<PresetListAdapter.PresetHolder>() {

    class PresetHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleText: TextView = view.findViewById(R.id.mapping_name)
        val subtitleText: TextView = view.findViewById(R.id.updated_time_text)
        val iconView: ImageView = view.findViewById(R.id.device_type_icon)
        val downloadButton: ImageButton = view.findViewById(R.id.dl_delete_button)
        val divider: View = view.findViewById(R.id.vip_divider)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PresetHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_preset, parent, false))

    override fun getItemCount() = presets.size

    override fun onBindViewHolder(holder: PresetHolder, position: Int) {
        val preset = presets[position]
        holder.divider.visibility = if (preset.isVip) View.VISIBLE else View.GONE
        holder.titleText.text = preset.name
        holder.subtitleText.text = RuntimeHelper.formatRelativeTime(holder.itemView.context, preset.updatedAt)
        // The same type-to-icon rule as the cloud file rows.
        holder.iconView.setImageResource(
            when (preset.inputType) {
                "gamepad" -> R.drawable.ic_device_gamepad
                "keyboard_mouse" -> R.drawable.ic_device_keyboard_mouse
                else -> R.drawable.ic_device_mixed
            }
        )
        holder.downloadButton.setOnClickListener { onSelect(preset) }
        holder.itemView.setOnClickListener { onSelect(preset) }
    }
}
