package app.overlay2;

import android.content.ContextWrapper;

import com.daldevan.base.mapping.SceneData;
import com.daldevan.base.mapping.SingleKeyMappingData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Adds a mapping to a scene once the critical-operation prompt is confirmed: the confirmed action
 * ShortcutMappingHandler hands OverlayHelper.runWithConfirmation for a combo-shortcut tap (the
 * branch MasterActionLambda keeps as kind 3).
 */
public final class AddMappingAction extends Lambda implements Function0 {
    public final SingleKeyMappingData mapping;
    public final ContextWrapper context;
    public final SceneData scene;

    public AddMappingAction(SingleKeyMappingData mapping, ContextWrapper context, SceneData scene) {
        super(0);
        this.mapping = mapping;
        this.context = context;
        this.scene = scene;
    }

    @Override
    public final Object invoke() {
        KeymapOverlay.INSTANCE.addMapping(this.context, this.scene, this.mapping);
        return Unit.INSTANCE;
    }
}
