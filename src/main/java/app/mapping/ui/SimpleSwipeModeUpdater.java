/*
 * Writes one SimpleSwipe setting from a callback value. Variant 0 sets the swipe mode and rejects
 * null; any other variant sets the duration. Nothing is redrawn here.
 */
package app.mapping.ui;

import com.daldevan.base.mapping.key.SimpleSwipe;
import com.daldevan.base.mapping.key.SwipeMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SimpleSwipeModeUpdater extends Lambda implements Function1 {
    public final int variant;
    public final SimpleSwipe swipe;

    public SimpleSwipeModeUpdater(SimpleSwipe simpleSwipe, int i) {
        super(1);
        this.variant = i;
        this.swipe = simpleSwipe;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                SwipeMode mode = (SwipeMode) obj;
                Intrinsics.checkNotNullParameter(mode, "mode");
                this.swipe.mode = mode;
                return Unit.INSTANCE;
            default:
                // intValue truncates toward zero, so 120.7 stores 120.
                this.swipe.duration = ((Number) obj).intValue();
                return Unit.INSTANCE;
        }
    }
}
