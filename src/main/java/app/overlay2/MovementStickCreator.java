package app.overlay2;

import android.content.Context;

import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.DpadStick;
import com.daldevan.base.utils.KeyLabels;

/**
 * Builds the movement stick of the add-key picker, a DpadStick with default values, and opens it
 * in the mapping editor; the location is stored as given. It is the stick-creating branch of
 * MappingPanelBinder (MappingViewHelper.listFactoryA.createDefaultStick) on its own.
 */
public final class MovementStickCreator {
    private MovementStickCreator() {
    }

    public static void create(Context ctx, PositionData location, Shortcut shortcut) {
        DpadStick o = new DpadStick();
        // The trigger is made a sync trigger before it is attached, as for the other sticks.
        MappingViewBinder.setSyncTriggerType(shortcut);
        o.shortcut = shortcut;
        o.changeRadiusShortcut = new Shortcut(KeyLabels.INSTANCE.getKeyName(106), "");
        o.position = location;
        o.radius = 25;
        o.enableRadiusChange = false;
        // Negative offset makes the alternate radius smaller than the base radius of 25.
        o.radiusOffsetValue = -10;
        o.holdToChangeRadius = false;
        // Minimum step 50 stays below maximum step 80.
        o.minStepSize = 50;
        o.maxStepSize = 80;
        // Runs after both shortcuts are assigned so it sees the final values.
        o.updateShortcuts();
        MappingViewBinder.showMappingAttributesFloat(o, true);
    }
}
