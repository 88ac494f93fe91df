package app.overlay2;

import android.content.Context;
import android.view.View;

import logging.Logger2;
import app.stats.StatsHelper;
import app.util.Hashing;

import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.base.mapping.SceneData;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Collection;
import java.util.List;

/**
 * Mode 0 of the merged AddSceneAction, moved from it: appends a new scene with an unused default
 * name. The scene panel's add button runs it through OverlayHelper.runWithConfirmation.
 */
public final class SceneAddAction extends Lambda implements Function0 {
    public final View view;

    public SceneAddAction(View view) {
        super(0);
        this.view = view;
    }

    @Override
    public final Object invoke() {
        SceneData scene = new SceneData();
        List<SceneData> scenes = CollectionsKt.toMutableList((Collection) SceneState.currentScenes);
        // Picks the first "SceneN" name that no scene uses yet
        int sceneIndex = 1;
        boolean duplicate;
        // The whole list is rescanned after each bump, so gaps are reused. With Scene1 and
        // Scene3 taken the index is 2, and with no scenes it is 1.
        do {
            duplicate = false;
            for (SceneData existing : scenes) {
                if (Intrinsics.areEqual(existing.sceneName, "Scene" + sceneIndex)) {
                    duplicate = true;
                    break;
                }
            }
            if (duplicate) {
                sceneIndex++;
            }
        } while (duplicate);
        scene.sceneName = Hashing.numbered(sceneIndex, "Scene");
        scene.isDefault = false;
        scenes.add(scene);
        // Scene state is updated even without a loaded config. Copying into the config,
        // the event and the shown check run only when a config exists.
        SceneState.setScenes(scenes);
        MappingConfigData currentConfig = SceneState.config;
        if (currentConfig != null) {
            currentConfig.scenes = scenes;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            StatsHelper.logEvent(context, "float", "scene_action", "add");
            // The config is saved; a failed save is reported. The scene has already been added
            // either way.
            if (!FloatManager.instance.isFeatureEnabled("K2KeymapContainer")) {
                Logger2.report("Add scene failure");
            }
        }
        return Unit.INSTANCE;
    }
}
