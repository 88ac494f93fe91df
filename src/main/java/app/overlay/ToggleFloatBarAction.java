/*
 * Function0 whose kind picks an action on floating UI. Kind 1 toggles the bar view's visibility,
 * records it in the isHideK2er preference, and reapplies the current scene's mappings to the
 * display cache. Kinds 2 and higher hide labels through the display cache.
 */
package app.overlay;

import android.content.Context;
import android.view.View;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.SceneData;
import com.lzf.easyfloat.EasyFloat;

import java.util.List;

import kotlin.jvm.functions.Function0;

import app.account.SessionStore;
import app.overlay2.FloatManager;
import app.overlay2.FloatPrompts;
import app.overlay2.SceneState;
import app.prefs.PrefsStore;
import app.service.SyncManager;

public final class ToggleFloatBarAction implements Function0 {
    public final int kind;

    public ToggleFloatBarAction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                BridgeClientHandler handler = BridgeClientHandler.mainInstance;
                return null;
            }
            case 1: {
                FloatManager displayCache = SyncManager.getDisplayCache();
                View floatView = EasyFloat.Companion.getFloatView("K2Bar");
                // Without a bar float view nothing changes, mappings included.
                if (floatView != null) {
                    Context context = floatView.getContext();
                    // An inactive session cannot hide the bar: it is forced visible, and a
                    // confirmation prompt is shown instead.
                    if (!SessionStore.isActivated(context)) {
                        // isHideK2er is written after every visibility change so it matches what was just set.
                        floatView.setVisibility(View.VISIBLE);
                        PrefsStore.instance.putBoolean(floatView.getContext(), "isHideK2er", false);
                        FloatPrompts.showConfirmation(floatView.getContext(), null, null);
                    } else if (floatView.getVisibility() == View.VISIBLE) {
                        floatView.setVisibility(View.GONE);
                        PrefsStore.instance.putBoolean(floatView.getContext(), "isHideK2er", true);
                    } else {
                        floatView.setVisibility(View.VISIBLE);
                        PrefsStore.instance.putBoolean(floatView.getContext(), "isHideK2er", false);
                    }
                    SceneData data = SceneState.getCurrentScene();
                    // Mappings are reapplied whichever branch ran, as long as a current scene
                    // exists.
                    if (data != null) {
                        List<MappingData> mappings = data.mappings;
                        displayCache.applyMappings(mappings);
                    }
                }
                return null;
            }
            case 2:
                SyncManager.getDisplayCache().hideLabels();
                return null;
            default:
                SyncManager.getDisplayCache().hideLabels();
                return null;
        }
    }
}
