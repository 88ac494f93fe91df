/*
 * Main-thread step of the engine messages that change the floats (run by TaskRunner after the
 * message's background step). kind 1: the pass/fail answer of a "check" was sent (only logged);
 * kind 2: the engine switched the active scene; kind 3: the engine read a shortcut for the
 * shortcut reader; kind 4: the engine reported the float state of the game on screen.
 */
package app.action;

import app.common.FloatState;
import app.overlay2.FloatManager;
import app.overlay2.SceneState;
import com.daldevan.base.mapping.SceneData;
import com.daldevan.base.mapping.Shortcut;
import kotlin.jvm.functions.Function0;
import logging.Logger2;

public final class ActionRunnable implements Function0<Object> {
    public final Object value;
    public final int kind;

    public ActionRunnable(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        FloatManager manager = FloatManager.instance;
        switch (kind) {
            case 1:
                Logger2.debug("check answered pass=" + ((boolean[]) value)[0]);
                break;
            case 2: {
                SceneState.setCurrentSceneName((String) value);
                SceneData scene = SceneState.getCurrentScene();
                // The markers show the new scene's mappings; nothing to draw when it is unknown.
                if (scene != null) {
                    manager.applyMappings(scene.mappings);
                }
                break;
            }
            case 3:
                manager.onShortcut((Shortcut) value);
                break;
            default:
                manager.applyFloatState((FloatState) value);
                break;
        }
        return null;
    }
}
