/*
 * Small posted tasks. kind 1 ends the engine process after CoreService stopped (EXIT_ENGINE);
 * kind 5 tells the scene listeners (SceneState.sceneCache, each a function of the scene list and
 * the active scene name) that the scenes or the active scene changed; kind 6 tells the mapping-file
 * listeners (SceneState.pendingCallbacks) the slot files (stateHolder) and the active one (cachedName).
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

import app.overlay2.SceneState;
import kotlin.jvm.functions.Function2;

public final class RunnableTask implements Runnable {
    public final int kind;

    public RunnableTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case 5: {
                List scenes = SceneState.currentScenes;
                String active = SceneState.currentSceneName;
                // Copies, so a listener may unregister itself while being called.
                List<Object> listeners = new ArrayList<>(SceneState.sceneCache);
                for (Object listener : listeners) {
                    ((Function2) listener).invoke(scenes, active);
                }
                break;
            }
            case 6:
                for (Object listener : new ArrayList<>(SceneState.pendingCallbacks)) {
                    ((Function2) listener).invoke(SceneState.stateHolder, SceneState.cachedName);
                }
                break;
            default:
                break;
        }
    }
}
