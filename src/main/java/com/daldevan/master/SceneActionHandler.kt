/*
 * Applies floating-window scene actions, with the actionType fixed at construction choosing both
 * the branch and the expected item type. Type 0 takes a String mapping-file name and reloads its
 * scenes, types 1 and 2 take a SceneData to select or empty it, and any other value opens an
 * attributes editor for that scene. Each change marks AppSettings dirty and pushes the selected
 * scene's mappings through applyMappings, so the active keymap follows MappingStore's selection.
 * Passing the wrong item type throws ClassCastException at the cast.
 */
package com.daldevan.master

import android.content.ContextWrapper
import app.di.Analytics
import com.daldevan.base.mapping.SceneData
import com.daldevan.base.utils.FileHelper
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import keymap.MappingStore
import app.overlay2.SceneAttributesCallback
import kotlin.jvm.internal.Ref
import logging.AppLogger
import scenes.DelayedActionRunnable
import settings.AppSettings

/**
 * Handler for scene-related actions in the floating window.
 */
class SceneActionHandler(private val service: CoreService, private val actionType: Int):
    Function1<Any?, Unit> {
    
    override fun invoke(item: Any?) {
        when (actionType) {
            0 -> {
                val str = item as String
                // Everything below runs only when selectMappingFile reports success; otherwise
                // nothing changes, not even the dirty flag.
                if (MappingFileManager.getInstance().selectMappingFile(AppSettings.instance().latestExternalPackage, str)) {
                    AppSettings.instance().dirty = true
                    Analytics.logEvent(service, "float", "config_action", "change")
                    com.bumptech.glide.e_2.C(
                        service,
                        AppSettings.instance().latestExternalPackage,
                        str
                    )
                    val latestExternalPackage = AppSettings.instance().latestExternalPackage
                    // Reads the package's user.json after the selection, so
                    // MappingStore.currentFile holds the newly chosen file's scenes.
                    val currentFile = FileHelper.getInstance().loadSceneFile(
                        latestExternalPackage,
                        "user.json"
                    )
                    MappingStore.currentFile = currentFile
                    val scenes = currentFile.scenes
                    if (scenes != null) {
                        // Load the scenes without firing change notifications
                        MappingStore.initializingFile = false
                        MappingStore.setScenes(scenes)
                        // The flag is set back to true right after setScenes, so only that single
                        // load goes without notifications.
                        MappingStore.initializingFile = true
                        // Every default scene gets selected in turn, so when several are marked
                        // default the last one wins; for example, with A and B both default, B
                        // ends up selected.
                        for (sceneData in scenes) {
                            if (sceneData.isDefault) {
                                MappingStore.selectScene(sceneData.sceneName)
                            }
                        }
                        MappingStore.selectedMappingFile = str
                        // The posted runnable runs after this call returns, once the new scenes
                        // and file name are already in place.
                        MappingStore.handler.post(DelayedActionRunnable(6))
                        // If no scene is selected, mappings are not reapplied and the previous
                        // keymap stays active.
                        val selectedScene = MappingStore.getSelectedScene()
                        if (selectedScene != null) {
                            AppSettings.instance().applyMappings(selectedScene.mappings)
                        }
                    }
                }
            }
            1 -> {
                val sceneData = item as SceneData
                Analytics.logEvent(service, "float", "scene_action", "change")
                // Selecting first makes getSelectedScene below return this scene, so its mappings
                // become active.
                MappingStore.selectScene(sceneData.sceneName)
                AppSettings.instance().dirty = true
                
                val selectedScene = MappingStore.getSelectedScene()
                if (selectedScene != null) {
                    AppSettings.instance().applyMappings(selectedScene.mappings)
                }
            }
            2 -> {
                val sceneData2 = item as SceneData
                Analytics.logEvent(service, "float", "scene_action", "clear")
                // A new list replaces the scene's mappings rather than emptying the old list
                // object in place.
                sceneData2.mappings = ArrayList()
                AppSettings.instance().dirty = true
                
                // Re-apply the emptied mappings if the cleared scene is the selected one
                if (sceneData2.sceneName == MappingStore.selectedSceneName) {
                    AppSettings.instance().applyMappings(sceneData2.mappings)
                }
                
                // A failed removal is only logged; the scene's mappings stay cleared in memory.
                if (!AppSettings.instance().removeEntry("K2KeymapContainer")) {
                    AppLogger.warn("Clear scene failure")
                }
            }
            else -> {
                val sceneData3 = item as SceneData
                Analytics.logEvent(service, "float", "scene_action", "setting")
                // Editable copies of the scene attributes, shared with the attributes window
                val crosshairRef = G5.a_2()
                crosshairRef.b = sceneData3.crosshair
                val isDefaultRef = Ref.BooleanRef()
                isDefaultRef.element = sceneData3.isDefault
                val shortcutRef = G5.a_2()
                shortcutRef.b = sceneData3.shortcut
                val descriptionRef = G5.a_2()
                descriptionRef.b = sceneData3.sceneDescription
                val randomOffsetEnabledRef = Ref.BooleanRef()
                randomOffsetEnabledRef.element = sceneData3.enableRandomOffset
                val randomOffsetRef = U5.n_2()
                randomOffsetRef.a = sceneData3.randomOffset
                val scrollToSwipeRef = Ref.BooleanRef()
                scrollToSwipeRef.element = sceneData3.enableMouseScrollToSwipe
                val hideInfoRef = Ref.BooleanRef()
                hideInfoRef.element = sceneData3.hideInfo
                // Starts false and is handed to the callback together with the other editable
                // values.
                val changedRef = Ref.BooleanRef()
                // Without a context no window opens, although the analytics event has already been
                // logged.
                val context: ContextWrapper? = AppSettings.instance().context
                if (context != null) {
                    // Shows a full-screen, non-draggable window tagged K2SceneAttributes with text
                    // input enabled; SceneAttributesCallback receives the scene and the editable
                    // values.
                    EasyFloat.with(context).setLayout(R.layout.scene_attributes)
                        .setDragEnable(false).setAnimator(null).setImmersionStatusBar(true).setLocation(0, 0)
                        .hasEditText(true).setMatchParent(true, true).setShowPattern(ShowPattern.BACKGROUND)
                        .setTag("K2SceneAttributes")
                        .registerCallback(
                            SceneAttributesCallback(
                                sceneData3,
                                context,
                                crosshairRef,
                                isDefaultRef,
                                scrollToSwipeRef,
                                randomOffsetEnabledRef,
                                randomOffsetRef,
                                shortcutRef,
                                hideInfoRef,
                                descriptionRef,
                                changedRef
                            )
                        )
                        .show()
                }
            }
        }
    }
}
