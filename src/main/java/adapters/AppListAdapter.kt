/*
 * The list of the mapped-apps editor: one row per user app (system apps are left out), with its
 * icon, name, package and a check box that is ticked for the apps already chosen for mapping
 * (AppStore.appData). Ticking or unticking a row goes to the CheckListener, which keeps that list.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sydara.CheckableAppViewHolder
import com.bumptech.glide.Glide
import com.daldevan.base.model.AppValue
import com.daldevan.master.KeymapFileStore
import com.daldevan.master.R
import viewmodel.AppStore

class AppListAdapter(
    allApps: List<AppValue>,
    private val listener: CheckListener,
) : RecyclerView.Adapter<CheckableAppViewHolder>() {

    fun interface CheckListener {
        fun onAppChecked(value: AppValue, isChecked: Boolean)
    }

    @JvmField val apps: List<AppValue> = allApps.filter { !it.isSystem }

    override fun getItemCount() = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CheckableAppViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_app_checkable, parent, false)
    )

    override fun onBindViewHolder(holder: CheckableAppViewHolder, position: Int) {
        val app = apps[position]
        if (app.iconPath.isNullOrEmpty()) {
            holder.iconView.setImageResource(R.drawable.baseline_sports_esports_24)
        } else {
            Glide.with(holder.itemView.context).load(KeymapFileStore.getInstance().baseDir + "/" + app.iconPath)
                .override(256, 256).into(holder.iconView)
        }
        holder.nameText.text = app.appName
        holder.packageText.text = app.packageName
        // Detached first, so setting the state of a reused row is not taken for a user tap.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = AppStore.appData.value.orEmpty().any { it.packageName == app.packageName }
        holder.checkBox.setOnCheckedChangeListener { _, isChecked -> listener.onAppChecked(app, isChecked) }
    }
}
