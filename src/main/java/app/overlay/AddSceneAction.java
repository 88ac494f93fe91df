/*
 * A zero-argument action whose kind picks the work. Kind 0 appends a non-default SceneData named
 * with the first free "Scene<n>" number to the list built from MappingStore.scenes and publishes
 * it through MappingStore.updateScenes. When a mapping config exists, kind 0 also stores the list
 * there, logs the event and saves the keymap container's active mapping. Any other kind asks
 * VipStatusStore to refresh for the view's context.
 */
package app.overlay;

import android.content.Context;
import android.view.View;

import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.base.mapping.SceneData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;

import app.analytics.EventLogger;
import app.core.TaskExecutors;
import logging.AppLog;
import app.entitlement.VipStatusStore;

public final class AddSceneAction extends U5.k_2 implements T5.a_2 {
    public final int kind;
    public final View view;

    public AddSceneAction(View view, int kind) {
        super(0);
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        G5.l unit = G5.l.a;
        View view = this.view;
        switch (this.kind) {
            case 0:
                SceneData sceneData = new SceneData();
                ArrayList<SceneData> scenes = H5.i_2.S((Collection) MappingStore.scenes);
                // Find the first "Scene<n>" name not used yet
                int index = 1;
                // The scan restarts from the top after each match, so existing Scene1 and Scene2
                // in either order give index 3, and an empty list keeps 1.
                findFree: while (!scenes.isEmpty()) {
                    for (SceneData existing : scenes) {
                        if (U5.j_2.a(existing.sceneName, "Scene" + index)) {
                            index++;
                            continue findFree;
                        }
                    }
                    break;
                }
                sceneData.sceneName = e.d_2.i(index, "Scene");
                sceneData.isDefault = false;
                scenes.add(sceneData);
                MappingStore.updateScenes(scenes);
                MappingConfigData mappingConfigData = MappingStore.config;
                // Without a loaded config the new scene only reaches MappingStore.updateScenes: no
                // event is logged and nothing is saved.
                if (mappingConfigData != null) {
                    mappingConfigData.scenes = scenes;
                    ExecutorService executor = TaskExecutors.executor;
                    Context context = view.getContext();
                    EventLogger.logEvent(context, "float", "scene_action", "add");
                    Object companion = FloatWindowManager.Companion;
                    if (!ReadyResult.getFloatWindowManager().saveActiveMapping("K2KeymapContainer")) {
                        // A failed save is only logged, and the action still returns normally.
                        AppLog.error("Add scene failure");
                    }
                }
                return unit;
            default:
                e5.l gson = VipStatusStore.gson;
                Context context = view.getContext();
                VipStatusStore.requestRefresh(context);
                return unit;
        }
    }
}
