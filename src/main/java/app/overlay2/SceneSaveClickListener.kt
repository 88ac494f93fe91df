/*
 * Copies edited scene attributes from shared Ref holders into sceneData when clicked. A changed
 * shortcut is validated first; on failure the result message is shown on the K2SceneAttributes
 * float and the method returns before any field changes. Making this scene default clears the flag
 * on the other current scenes. The list adapter refresh and the dismissal of the float happen only
 * when K2SceneAttributes is reported enabled.
 */
package app.overlay2

import app.core.SnackbarUtils
import logging.Logger2
import android.view.View
import com.daldevan.base.mapping.CrosshairData
import com.daldevan.base.mapping.MappingValidResult
import com.daldevan.base.mapping.SceneData
import com.daldevan.base.mapping.Shortcut
import com.lzf.easyfloat.EasyFloat
import kotlin.jvm.internal.Ref

class SceneSaveClickListener(
    private val shortcutRef: Ref.ObjectRef<Any?>,
    private val sceneData: SceneData,
    private val isDefaultRef: Ref.BooleanRef,
    private val setDefaultRef: Ref.BooleanRef,
    private val crosshairRef: Ref.ObjectRef<Any?>,
    private val descriptionRef: Ref.ObjectRef<Any?>,
    private val enableRandomOffsetRef: Ref.BooleanRef,
    private val randomOffsetRef: Ref.FloatRef,
    private val enableMouseScrollRef: Ref.BooleanRef,
    private val hideInfoRef: Ref.BooleanRef
) : View.OnClickListener {
    override fun onClick(view: View) {
        with(FloatManager.Companion) {
            val currentShortcut: Shortcut? =
                shortcutRef.element as Shortcut?
            if (currentShortcut != sceneData.shortcut) {
                val originalShortcut: Shortcut? = sceneData.shortcut
                // sceneData holds an empty Shortcut while validateShortcut runs. The old one is
                // restored only on failure, because on success the later assignment from
                // shortcutRef overwrites it.
                sceneData.shortcut = Shortcut()
                val validation: MappingValidResult =
                    getInstance()
                        .validateShortcut(shortcutRef.element as Shortcut)
                if (!validation.isVaild()) {
                    sceneData.shortcut = originalShortcut
                    EasyFloat.getFloatView("K2SceneAttributes")?.let { floatView: View ->
                        SnackbarUtils.showSnackbar(
                            validation.resultMessage,
                            floatView
                            )
                    }
                    return
                }
            }
            // setDefaultRef is set only when the scene turns from non-default to default and is
            // never cleared here; turning default off skips the pass over other scenes.
            if (sceneData.isDefault != isDefaultRef.element) {
                if (isDefaultRef.element) {
                    setDefaultRef.element = true
                }
            }
            sceneData.crosshair =
                crosshairRef.element as CrosshairData?
            sceneData.isDefault = isDefaultRef.element
            sceneData.shortcut =
                shortcutRef.element as Shortcut?
            sceneData.sceneDescription =
                descriptionRef.element as String?
            sceneData.enableRandomOffset = enableRandomOffsetRef.element
            sceneData.randomOffset = randomOffsetRef.element
            sceneData.enableMouseScrollToSwipe =
                enableMouseScrollRef.element
            sceneData.hideInfo = hideInfoRef.element
            // The loop clears isDefault on every scene object, which may include sceneData itself,
            // so sceneData is set back to true after the loop.
            if (setDefaultRef.element) {
                val scenes: MutableList<SceneData> = (SceneState.currentScenes as List<SceneData>).toMutableList()
                for (scene: SceneData in scenes) {
                    scene.isDefault = false
                }
                sceneData.isDefault = true
                SceneState.setScenes(scenes)
            }
            // When this check fails, sceneData and any default changes are already applied in
            // memory; only the adapter refresh and dismissal are skipped.
            if (!getInstance()
                    .isFeatureEnabled("K2SceneAttributes")
            ) {
                Logger2.error("Save scene attributes failure")
                return
            }
            getInstance().sceneListAdapter?.updateScenes(
                SceneState.currentSceneName,
                SceneState.currentScenes
            )
            EasyFloat.dismiss("K2SceneAttributes")
        }
    }
}
