/*
 * Callback that writes one setting of a DpadStick from an incoming value, then redraws the stick's
 * view through MappingPanelBinder.drawDpadStick. The selector, fixed at construction, picks the
 * field: 0 sets radius, 1 sets radiusOffsetValue, and any other value sets enableRadiusChange from
 * a Boolean.
 */
package app.mapping.ui;

import android.view.View;

import com.daldevan.base.mapping.key.DpadStick;

import app.ui.keymap.MappingPanelBinder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DpadStickRadiusUpdater extends Lambda implements Function1 {
    public final int selector;

    public DpadStickRadiusUpdater(DpadStick dpadStick, View view, int selector) {
        super(1);
        this.selector = selector;
        this.stick = dpadStick;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                float radius = ((Number) obj).floatValue();
                this.stick.radius = radius;
                MappingPanelBinder.drawDpadStick(this.view, this.stick);
                return Unit.INSTANCE;
            case 1:
                float radiusOffsetValue = ((Number) obj).floatValue();
                this.stick.radiusOffsetValue = radiusOffsetValue;
                MappingPanelBinder.drawDpadStick(this.view, this.stick);
                return Unit.INSTANCE;
            default:
                // Selectors other than 0 and 1 cast the argument to Boolean, so passing a number
                // here throws ClassCastException.
                boolean enable = ((Boolean) obj).booleanValue();
                this.stick.enableRadiusChange = enable;
                MappingPanelBinder.drawDpadStick(this.view, this.stick);
                return Unit.INSTANCE;
        }
    }

    public final DpadStick stick;
    public final View view;
}
