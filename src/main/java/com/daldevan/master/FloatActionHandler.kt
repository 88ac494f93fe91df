/*
 * Handles floating-menu actions. The mode fixed at construction decides whether the argument is a
 * keymap name or a SceneData, and which of four handlers runs. The scene, clear and keymap paths
 * record a stats event and set FloatManager's changed flag; the keymap path does so only after the
 * keymap loads. They then update SceneState and push a scene's mappings into FloatManager. The
 * keymap path also reloads user.json and replaces the scene list. The settings path instead opens
 * an attributes window and passes its callback mutable Ref copies of the scene's fields.
 */
package com.daldevan.master

import com.daldevan.base.mapping.SceneData
import com.daldevan.base.utils.ConfigStore
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.FloatRef
import kotlin.jvm.internal.Ref.ObjectRef
import logging.Logger2
import app.stats.RuntimeHelper
import app.overlay2.FloatManager
import app.overlay2.SceneAttributesCallback
import app.overlay2.SceneState
import app.ui.RunnableTask
import app.stats.StatsHelper

class FloatActionHandler(
    private val service: CoreService,
    private val mode: Int,
) : Function1<Any?, Unit> {

    /**
     * Any mode other than 0, 1 or 2 goes to the settings handler. The argument is cast to the type
     * that mode expects, so a mismatched argument throws ClassCastException.
     */
    override fun invoke(arg: Any?) {
        when (mode) {
            0 ->
                // Keymap action
                onKeymapAction(arg as String)
            1 ->
                // Scene action
                onSceneAction(arg as SceneData)
            2 ->
                // Clear action
                onClearAction(arg as SceneData)
            else ->
                // Settings action
                onSettingAction(arg as SceneData)
        }
    }

    private fun onClearAction(sceneData: SceneData) {
        StatsHelper.logEventValue(service, "float", "scene_action", "clear")
        // The scene gets a new empty list. That list is pushed to FloatManager only when this
        // scene is current, so clearing another scene leaves the shown mappings as they are.
        sceneData.mappings = ArrayList()
        FloatManager.getInstance().changed = true
        if (sceneData.sceneName == SceneState.currentSceneName) {
            FloatManager.getInstance().setMappings(sceneData.mappings)
        }

        // The config is saved; a failed save only logs. The cleared mappings and the changed flag
        // stay in place either way.
        if (!FloatManager.getInstance().isFeatureEnabled("K2KeymapContainer")) {
            Logger2.logError("Clear scene failure")
        }
    }

    private fun onSceneAction(sceneData: SceneData) {
        StatsHelper.logEventValue(service, "float", "scene_action", "change")
        // The name is set first so getCurrentScene resolves the new scene. If that lookup returns
        // null, no mappings are pushed, but the changed flag is still set.
        SceneState.setCurrentSceneName(sceneData.sceneName)
        FloatManager.getInstance().changed = true
        SceneState.getCurrentScene()?.let { scene ->
            FloatManager.getInstance().setMappings(scene.mappings)
        }
    }

    private fun onSettingAction(sceneData: SceneData) {
        StatsHelper.logEventValue(service, "float", "scene_action", "setting")
        val floatManager = FloatManager.getInstance()
        // Editable copies of the scene attributes, shared with the attributes window callback
        val holder = ObjectRef<Any?>()
        holder.element = sceneData.crosshair
        val isDefaultRef = BooleanRef()
        isDefaultRef.element = sceneData.isDefault
        val enableMouseScrollToSwipeRef = BooleanRef()
        enableMouseScrollToSwipeRef.element = sceneData.enableMouseScrollToSwipe
        val enableRandomOffsetRef = BooleanRef()
        enableRandomOffsetRef.element = sceneData.enableRandomOffset
        val randomOffsetRef = FloatRef()
        randomOffsetRef.element = sceneData.randomOffset
        val shortcutHolder = ObjectRef<Any?>()
        shortcutHolder.element = sceneData.shortcut
        val hideInfoRef = BooleanRef()
        hideInfoRef.element = sceneData.hideInfo
        val descriptionHolder = ObjectRef<String?>()
        descriptionHolder.element = sceneData.sceneDescription
        // stateFlagRef starts false and is not copied from any scene field.
        val stateFlagRef = BooleanRef()
        val container = floatManager.context
        // Without a FloatManager context no window opens and the copied values are dropped.
        if (container != null) {
            // The window sits at 0,0, fills both dimensions, cannot be dragged and has no
            // animator. Edits are applied through SceneAttributesCallback, not in this method.
            EasyFloat.with(container)
                .setLayout(R.layout.k2_dialog_scene_attrs)
                .setDragEnable(false)
                .setAnimator(null)
                .setImmersionStatusBar(true)
                .setLocation(0, 0)
                .hasEditText(true)
                .setMatchParent(true, true)
                .setShowPattern(ShowPattern.BACKGROUND)
                .setTag("K2SceneAttributes")
                .registerCallback(
                    SceneAttributesCallback(
                        sceneData,
                        container,
                        holder,
                        isDefaultRef,
                        enableMouseScrollToSwipeRef,
                        enableRandomOffsetRef,
                        randomOffsetRef,
                        shortcutHolder,
                        hideInfoRef,
                        descriptionHolder,
                        stateFlagRef,
                    )
                )
                .show()
        }
    }

    private fun onKeymapAction(name: String) {
        val keymapName = FloatManager.getInstance().packageName
        // The keymap is keyed by FloatManager's packageName plus the chosen name. If
        // activateKeymap returns false, nothing else happens.
        val loaded = KeymapFileStore.getInstance().activateKeymap(keymapName, name)
        if (loaded) {
            FloatManager.getInstance().changed = true
            StatsHelper.logEventValue(service, "float", "config_action", "change")
            RuntimeHelper.broadcastMappingChanged(
                service,
                FloatManager.getInstance().packageName,
                name,
            )
            val currentKeymapName = FloatManager.getInstance().packageName
            val scene =
                ConfigStore.loadConfig(currentKeymapName, "user.json")
            SceneState.config = scene
            val scenes = scene.scenes
            if (scenes != null) {
                // Notifications are switched off while setScenes replaces the list and are
                // switched back on afterwards.
                SceneState.notifyEnabled = false
                SceneState.setScenes(scenes)
                SceneState.notifyEnabled = true
                // The loop does not stop at the first match. With two default scenes, the later
                // one becomes current; with none, the current name stays unchanged.
                for (item in scenes) {
                    if (item.isDefault) {
                        SceneState.setCurrentSceneName(item.sceneName)
                    }
                }
                SceneState.cachedName = name
                // cachedName records the chosen keymap name. RunnableTask(6) is queued on the main
                // handler rather than run inline.
                SceneState.mainHandler.post(RunnableTask(6))
                // Mappings are pushed only when a current scene resolves. When scenes is null, the
                // scene list, the current scene and the mappings all stay as they were.
                SceneState.getCurrentScene()?.let { current ->
                    FloatManager.getInstance().setMappings(current.mappings)
                }
            }
        }
    }
}
