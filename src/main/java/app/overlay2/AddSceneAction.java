/*
 * Runs one of two actions when invoked, picked by mode. Mode 0 adds a new non-default scene, named
 * with the first free "SceneN" number, to the scene list and stores the list back in SceneState.
 * When a mapping config is loaded, mode 0 also points that config at the same list, logs an "add"
 * stats event, and reports a failure if the "K2KeymapContainer" float is not shown. Any other mode
 * hands the view's context to JsonHelper.process. Both paths return Unit.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;

import app.core.ExecutorHolder;
import com.google.gson.Gson;
import app.service.SyncManager;
import logging.Logger2;
import app.stats.StatsHelper;
import app.util.Hashing;
import app.tools.JsonHelper;

import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.base.mapping.SceneData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;

public final class AddSceneAction extends Lambda implements Function0 {
    public final int mode;
    public final View view;

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        View view = this.view;
        switch (mode) {
            case 0: {
                SceneData scene = new SceneData();
                ArrayList<SceneData> scenes = H5.i_2.Q((Collection) SceneState.scenes);
                // Picks the first "SceneN" name that no scene uses yet
                int sceneIndex = 1;
                boolean duplicate;
                // Each pass scans the list and stops at the first match, and a match raises
                // sceneIndex by one and starts a new scan. With scenes "Scene1" and "Scene3",
                // index 1 matches and 2 does not, so 2 is chosen and the gap is filled.
                do {
                    duplicate = false;
                    for (SceneData existing : scenes) {
                        if (Intrinsics.a(existing.sceneName, "Scene" + sceneIndex)) {
                            duplicate = true;
                            break;
                        }
                    }
                    if (duplicate) {
                        sceneIndex++;
                    }
                } while (duplicate);
                // The final name is built from the chosen index and the "Scene" prefix by
                // Hashing.numbered.
                scene.sceneName = Hashing.numbered(sceneIndex, "Scene");
                scene.isDefault = false;
                scenes.add(scene);
                // The scene is stored in SceneState even when no config is loaded; only the steps
                // inside the check below depend on a config.
                SceneState.setScenes(scenes);
                MappingConfigData currentConfig = SceneState.config;
                if (currentConfig != null) {
                    currentConfig.scenes = scenes;
                    ExecutorService executor = ExecutorHolder.backgroundExecutor;
                    Context context = view.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    StatsHelper.logEvent(context, "float", "scene_action", "add");
                    Object companion = FloatManager.Companion;
                    // This check runs after the scene has already been added, so a failure is only
                    // reported and is not undone.
                    if (!SyncManager.getFloatManager().isShown("K2KeymapContainer")) {
                        Logger2.report("Add scene failure");
                    }
                }
                return unit;
            }
            default: {
                Gson codec = JsonHelper.codec;
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                JsonHelper.process(context);
                return unit;
            }
        }
    }

    public AddSceneAction(View view, int mode) {
        super(0);
        this.mode = mode;
        this.view = view;
    }
}
