/*
 * Callback that sets one property of a Dpad from an incoming value, then redraws it with
 * DpadViewRefresher.refresh on the held view. The selector, fixed at construction, picks the
 * property: 0 enableRadiusChange from a Boolean, 1 angle, 2 radius, and any other
 * radiusOffsetValue, each from a Number.
 */
package app.mapping.ui;

import android.view.View;

import com.daldevan.base.mapping.key.Dpad;

import dpad.DpadViewRefresher;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DpadUpdater extends Lambda implements Function1 {
    public final int selector;

    public DpadUpdater(Dpad dpad, View view, int selector) {
        super(1);
        this.selector = selector;
        this.dpad = dpad;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                boolean enable = ((Boolean) obj).booleanValue();
                this.dpad.enableRadiusChange = enable;
                // The refresh follows the write in each case so the view draws the new value;
                // calling it first would show the previous one.
                DpadViewRefresher.refresh(this.view, this.dpad);
                return Unit.INSTANCE;
            case 1:
                float angle = ((Number) obj).floatValue();
                this.dpad.angle = angle;
                DpadViewRefresher.refresh(this.view, this.dpad);
                return Unit.INSTANCE;
            case 2:
                float radius = ((Number) obj).floatValue();
                this.dpad.radius = radius;
                DpadViewRefresher.refresh(this.view, this.dpad);
                return Unit.INSTANCE;
            default:
                float radius2 = ((Number) obj).floatValue();
                this.dpad.radiusOffsetValue = radius2;
                DpadViewRefresher.refresh(this.view, this.dpad);
                return Unit.INSTANCE;
        }
    }

    public final Dpad dpad;
    public final View view;
}
