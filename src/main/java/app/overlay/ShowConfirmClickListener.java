/*
 * A click handler that switches to a mapping through MappingSwitcher.switchMapping, using the
 * context, view, button, mapping, default mapping and flag given at construction. VIP users switch
 * at once. For other users, the VIP features used by MappingStore.scenes are turned into a list.
 * If that list is empty the switch happens at once; otherwise a confirmation describing the
 * features is shown, with a ShowConfirmCallback that carries the same six values.
 */
package app.overlay;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.VipFeatures;

import java.util.ArrayList;

import app.vip.VipChecker;

public final class ShowConfirmClickListener implements View.OnClickListener {
    public final Context eventContext;
    public final MappingData mapping;
    public final boolean enabled;
    public final MappingData defaultMapping;
    public final View view;
    public final Button button;

    public ShowConfirmClickListener(Context context, View view, Button button, MappingData mappingData, MappingData defaultMappingData, boolean enabled) {
        this.eventContext = context;
        this.view = view;
        this.button = button;
        this.mapping = mappingData;
        this.defaultMapping = defaultMappingData;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View clicked) {
        MappingData mappingData = this.mapping;
        MappingData defaultMappingData = this.defaultMapping;
        View targetView = this.view;
        Button button = this.button;
        Context context = this.eventContext;
        // VIP status is read on every click rather than at construction, so a change takes effect
        // on the next tap.
        boolean vip = VipChecker.isVip(context);
        boolean enabled = this.enabled;
        if (vip) {
            MappingSwitcher.switchMapping(context, targetView, button, mappingData, defaultMappingData, enabled);
            return;
        }
        // Non-VIP users confirm first when the scenes use VIP features
        ArrayList features = OverlayHelper.featuresFromMask(VipFeatures.ofScenes(MappingStore.scenes));
        if (features.isEmpty()) {
            MappingSwitcher.switchMapping(context, targetView, button, mappingData, defaultMappingData, enabled);
        } else {
            // On this path the switch is left to ShowConfirmCallback, and this method itself never
            // calls switchMapping.
            OverlayHelper.withConfirmation(context, OverlayHelper.describeFeatures(context, features),
                    new ShowConfirmCallback(context, targetView, button, mappingData, defaultMappingData, enabled));
        }
    }
}
