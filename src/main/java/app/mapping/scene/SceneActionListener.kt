package app.mapping.scene

import android.view.View
import com.daldevan.base.mapping.SceneData
import com.lzf.easyfloat.EasyFloat

class SceneActionListener(
    val owner: SceneListAdapter,
    val scene: SceneData,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Any action other than 0 or 1 deletes the scene and then dismisses the "K2Confirmation"
        // float.
        when (action) {
            0 -> {
                owner.onItemRenamed(scene)
            }

            1 -> {
                owner.onItemSelected(scene)
            }

            else -> {
                owner.onItemDeleted(scene)
                EasyFloat.dismiss("K2Confirmation")
            }
        }
    }
}
