/*
 * The callbacks of the mapping-file picker float ("K2SelectMappingFile", layout float_five_drawer)
 * that the scene panel's profile button opens (kind 7 of the merged ActionClickListener2, here
 * app.overlay2.SelectMappingFileClickListener). The drawer callback it is handed is the FloatManager
 * (FloatDrawerCallback is its name in that listener). Once the float exists, the package's slot
 * files and the one user.json stands for are published through SceneState (stateHolder, cachedName),
 * which feeds the FloatManager's mapping adapter; a tap on a file goes to that adapter's onSelect.
 * Close dismisses the picker and shows the now active profile on the scene panel's button.
 */
package overlay

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.overlay2.FloatManager
import app.overlay2.OverlayHelper
import app.overlay2.SceneState
import app.ui.RunnableTask
import com.daldevan.base.utils.ConfigStore
import com.daldevan.master.KeymapFileStore
import com.daldevan.master.R
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.interfaces.FloatCallbacks

class PlatformImpl1(private val context: Context, private val drawerCallback: FloatManager) :
    (FloatCallbacks.Builder) -> Unit {
    override fun invoke(builder: FloatCallbacks.Builder) {
        builder.createResult { isCreated, _, view ->
            if (isCreated && view != null) {
                val packageName = drawerCallback.packageName
                SceneState.stateHolder = KeymapFileStore.listUserConfigs(packageName)
                SceneState.cachedName = ConfigStore.getActiveFileName(packageName)
                SceneState.mainHandler.post(RunnableTask(6))
                view.findViewById<RecyclerView>(R.id.recycler_view)?.let { list ->
                    list.layoutManager = LinearLayoutManager(view.context)
                    list.adapter = drawerCallback.mappingAdapter as RecyclerView.Adapter<*>?
                }
                view.findViewById<View>(R.id.btn_close)?.setOnClickListener {
                    EasyFloat.dismiss("K2SelectMappingFile", false)
                    EasyFloat.getFloatView("K2EditScenes")?.findViewById<Button>(R.id.btn_active_game_conf)?.text =
                        OverlayHelper.getUserProfileName(context, KeymapFileStore.buildUserFileName(packageName))
                }
            }
        }
    }
}
