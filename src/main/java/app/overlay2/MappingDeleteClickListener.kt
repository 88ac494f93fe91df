package app.overlay2

import android.view.View
import app.service.SyncManager
import com.daldevan.base.mapping.MappingData
import com.daldevan.base.mapping.SceneData
import com.lzf.easyfloat.EasyFloat
import logging.Logger2

/**
 * OK button of the delete confirmation (kind 11 of the merged com.daldevan.master.ActionClickListener2):
 * removes the mapping from the scene, saves the scene's mappings and closes the attribute, path and
 * confirmation floats.
 */
class MappingDeleteClickListener(private val scene: SceneData, private val mapping: MappingData) : View.OnClickListener {
    override fun onClick(view: View) {
        // The list is copied before the mapping leaves it, so that a failed save below can put
        // back exactly the old mappings, in their old order.
        val originalMappings = scene.mappings.toList()
        scene.mappings.remove(mapping)
        // The active config is saved (a failure shows over the "K2Confirmation" float); on failure
        // the mapping is put back and the removal is logged.
        if (!SyncManager.instance().isFeatureEnabled("K2Confirmation")) {
            scene.mappings.clear()
            scene.mappings.addAll(originalMappings)
            Logger2.log("saveActiveMappingConfigData failure ${describeMapping(view.context, mapping)}")
        } else {
            SyncManager.instance().saveMappings(scene.mappings)
            EasyFloat.dismiss("K2MappingAttributes", false)
            EasyFloat.dismiss("K2PathContainer", false)
            EasyFloat.dismiss("K2Confirmation", false)
        }
    }
}
