/*
 * Holds process-wide scene selection state in static fields: the scene list, the current scene
 * name and the mapping config. Setting the list or the current name posts a RunnableTask(5) to the
 * main handler, but only while notifyEnabled is true. getCurrentScene looks the current name up in
 * config.scenes, not in the list stored by setScenes.
 */
package app.overlay2;

import android.os.Handler;
import android.os.Looper;

import app.ui.RunnableTask;

import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.base.mapping.SceneData;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public abstract class SceneState {
    public static String currentSceneName;
    public static List currentScenes;
    public static MappingConfigData config;
    public static final ArrayList pendingCallbacks;
    public static final ArrayList sceneCache;
    public static Object stateHolder;
    public static final Handler mainHandler;
    public static String cachedName;
    /** False while the scenes of a newly shown package are being loaded. */
    public static boolean loaded = true;
    public static boolean notifyEnabled = true;

    public static void setScenes(List value) {
        Intrinsics.checkNotNullParameter(value, "value");
        currentScenes = value;
        boolean found = false;

        for (SceneData sceneData : (List<SceneData>) value) {
            if (sceneData.sceneName.equals(currentSceneName)) {
                found = true;
            }
        }

        // Falls back to the default scene when the current one is no longer listed.
        if (!found) {
            // The loop does not break, so with several default scenes the last one wins, and each
            // one found posts its own notice. For example, with scenes A and B (default) and
            // current name C, C is not found and the current name becomes B. With notifying on,
            // two tasks are posted: one here and one below. With no default scene, the old name
            // stays.
            for (SceneData sceneData : (List<SceneData>) currentScenes) {
                if (sceneData.isDefault) {
                    String sceneName = sceneData.sceneName;
                    Intrinsics.checkNotNullExpressionValue(sceneName, "sceneName");
                    setCurrentSceneName(sceneName);
                }
            }
        }

        if (notifyEnabled) {
            mainHandler.post(new RunnableTask(5));
        }
    }

    public static void setCurrentSceneName(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        currentSceneName = value;
        if (notifyEnabled) {
            mainHandler.post(new RunnableTask(5));
        }
    }

    public static SceneData getCurrentScene() {
        MappingConfigData config = SceneState.config;
        if (config != null) {
            List<SceneData> scenes = config.scenes;
            if (scenes != null) {
                for (SceneData sceneData : scenes) {
                    if (sceneData.sceneName.equals(currentSceneName)) {
                        return sceneData;
                    }
                }
            }
        }
        // Returned when config or its scene list is null, or when no scene has the current name.
        return null;
    }

    static {
        currentScenes = EmptyList.INSTANCE;
        currentSceneName = "";
        pendingCallbacks = new ArrayList<>();
        stateHolder = EmptyList.INSTANCE;
        sceneCache = new ArrayList<>();
        cachedName = "";
        // The handler is bound to the main looper, so posted tasks run on the UI thread whatever
        // thread calls the setters.
        mainHandler = new Handler(Looper.getMainLooper());
    }
}
