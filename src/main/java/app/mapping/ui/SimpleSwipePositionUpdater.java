/*
 * Moves one of a SimpleSwipe's three points and then redraws the view with
 * MappingViewHelper.drawSimpleSwipe. Variant 0 sets offset, 1 sets start and any other value sets
 * end. Each branch writes the field before drawing, so the drawing always reads the new point.
 */
package app.mapping.ui;

import android.view.View;

import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.key.SimpleSwipe;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SimpleSwipePositionUpdater extends Lambda implements Function1 {
    public final int variant;
    public final SimpleSwipe swipe;
    public final View view;

    public SimpleSwipePositionUpdater(SimpleSwipe simpleSwipe, View view, int i) {
        super(1);
        this.variant = i;
        this.swipe = simpleSwipe;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        // The swipe is held as an Object and cast back in each branch.
        Object obj2 = this.swipe;
        View view = this.view;
        switch (i) {
            case 0:
                // Stores offset unchanged, so negative coordinates are kept there. The received
                // PositionData itself becomes the field.
                PositionData it = (PositionData) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                ((SimpleSwipe) obj2).offset = it;
                MappingViewHelper.drawSimpleSwipe(view, (SimpleSwipe) obj2);
                return Unit.INSTANCE;
            case 1:
                PositionData it2 = (PositionData) obj;
                Intrinsics.checkNotNullParameter(it2, "it");
                // Start and end clamp each coordinate to zero or more, so (-3.5, 40) becomes (0,
                // 40).
                PositionData positionData2 = new PositionData(Math.max(0.0f, it2.x), Math.max(0.0f, it2.y));
                SimpleSwipe simpleSwipe = (SimpleSwipe) obj2;
                simpleSwipe.start = positionData2;
                MappingViewHelper.drawSimpleSwipe(view, simpleSwipe);
                return Unit.INSTANCE;
            default:
                PositionData it3 = (PositionData) obj;
                Intrinsics.checkNotNullParameter(it3, "it");
                PositionData positionData3 = new PositionData(Math.max(0.0f, it3.x), Math.max(0.0f, it3.y));
                SimpleSwipe simpleSwipe2 = (SimpleSwipe) obj2;
                simpleSwipe2.end = positionData3;
                MappingViewHelper.drawSimpleSwipe(view, simpleSwipe2);
                return Unit.INSTANCE;
        }
    }
}
