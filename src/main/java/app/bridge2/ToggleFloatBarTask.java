/*
 * Runs one of two zero-argument actions chosen by the variant number. Variant 0 only touches
 * BridgeClientHandler.INSTANCE. Every other variant works on the floating window tagged "K2Bar",
 * using the FloatWindowSettings held by LiveStreamController. For VIP users it flips the bar
 * between shown and hidden and records the result under "isHideK2er". It then reapplies the
 * current scene's mappings. When no "K2Bar" window exists, nothing happens at all.
 */
package app.bridge2;

import android.content.Context;
import android.view.View;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.SceneData;
import com.lzf.easyfloat.EasyFloat;

import java.util.List;

import app.entitlement.VipStatusStore;
import app.overlay.FloatWindowSettings;
import app.overlay.LiveStreamController;
import app.overlay.MappingStore;
import app.overlay.OverlayHelper;
import app.settings.FloatSettingsHelper;

public final class ToggleFloatBarTask implements T5.a_2 {

    /**
     * Selects the branch in invoke: 0 runs the handler touch, and any other value runs the bar
     * toggle.
     */
    public final int variant;

    public ToggleFloatBarTask(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                // Only touches the handler singleton so that it gets initialised.
                BridgeClientHandler instance = BridgeClientHandler.INSTANCE;
                return null;
            }
            default:
                Object companion = FloatWindowSettings.Companion;
                FloatWindowSettings vm = LiveStreamController.getSettings();
                vm.getClass();
                View floatView = EasyFloat.Companion.getFloatView("K2Bar");
                if (floatView != null) {
                    Context context = floatView.getContext();
                    if (VipStatusStore.isVip(context)) {
                        // A VIP user's bar alternates. A bar at visibility 0 is set to 8 and
                        // stored as hidden, and any other visibility is set to 0 and stored as
                        // shown. The preference therefore always matches the state just applied.
                        if (floatView.getVisibility() == View.VISIBLE) {
                            floatView.setVisibility(View.GONE);
                            Context hideContext = floatView.getContext();
                            FloatSettingsHelper.INSTANCE.putBoolean(hideContext, "isHideK2er", true);
                        } else {
                            floatView.setVisibility(View.VISIBLE);
                            Context showContext = floatView.getContext();
                            FloatSettingsHelper.INSTANCE.putBoolean(showContext, "isHideK2er", false);
                        }
                    } else {
                        // Non-VIP users cannot hide the bar; it is shown again and a confirmation is offered.
                        floatView.setVisibility(View.VISIBLE);
                        Context showContext = floatView.getContext();
                        FloatSettingsHelper.INSTANCE.putBoolean(showContext, "isHideK2er", false);
                        Context confirmContext = floatView.getContext();
                        // VIP status is read again here, this time through the view's context,
                        // before the "K2Confirmation" float is shown.
                        if (!VipStatusStore.isVip(confirmContext)) {
                            OverlayHelper.showFloat(confirmContext, null, "K2Confirmation", null);
                        }
                    }
                    // Mappings are reapplied on both the VIP and non-VIP paths once a bar exists.
                    // When there is no current scene, this step is skipped.
                    SceneData scene = MappingStore.getCurrentScene();
                    if (scene != null) {
                        List<MappingData> mappings = scene.mappings;
                        vm.applyMappings(mappings);
                    }
                }
                return null;
        }
    }
}
