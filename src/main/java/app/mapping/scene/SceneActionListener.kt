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
            // 0 is the row (SceneListAdapter): a tap switches to the scene; 1 is its rename
            // button, which opens the scene's attributes.
            0 -> {
                owner.onItemSelected(scene)
            }

            1 -> {
                owner.onItemRenamed(scene)
            }

            else -> {
                owner.onItemDeleted(scene)
                EasyFloat.dismiss("K2Confirmation")
            }
        }
    }
}
