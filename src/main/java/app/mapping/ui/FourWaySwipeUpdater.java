/*
 * Callback that sets either the radius (selector 0) or the eight-way flag (any other selector) of
 * a FourWaySwipe, then redraws it through MappingViewHelper.drawFourWaySwipe on the held view.
 */
package app.mapping.ui;

import android.view.View;

import com.daldevan.base.mapping.key.FourWaySwipe;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FourWaySwipeUpdater extends Lambda implements Function1 {
    public final int selector;

    public FourWaySwipeUpdater(FourWaySwipe fourWaySwipe, View view, int selector) {
        super(1);
        this.selector = selector;
        this.swipe = fourWaySwipe;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                float radius = ((Number) obj).floatValue();
                this.swipe.radius = radius;
                MappingViewHelper.drawFourWaySwipe(this.view, this.swipe);
                return Unit.INSTANCE;
            default:
                // Non-zero selectors expect a Boolean; the redraw after the write lets the view
                // show the changed direction count at once.
                boolean enable = ((Boolean) obj).booleanValue();
                this.swipe.isEightWay = enable;
                MappingViewHelper.drawFourWaySwipe(this.view, this.swipe);
                return Unit.INSTANCE;
        }
    }

    public final FourWaySwipe swipe;
    public final View view;
}
