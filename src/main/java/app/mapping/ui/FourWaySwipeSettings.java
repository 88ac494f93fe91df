/*
 * Callback that stores one FourWaySwipe setting picked by the construction-time selector: 0
 * isTwoMotion, 1 swipe mode, 2 duration, any other release delay. It writes the model only and
 * redraws nothing.
 */
package app.mapping.ui;

import com.daldevan.base.mapping.key.FourWaySwipe;
import com.daldevan.base.mapping.key.SwipeMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FourWaySwipeSettings extends Lambda implements Function1 {
    public final int selector;

    public FourWaySwipeSettings(FourWaySwipe fourWaySwipe, int selector) {
        super(1);
        this.selector = selector;
        this.swipe = fourWaySwipe;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                boolean isChecked = ((Boolean) obj).booleanValue();
                this.swipe.isTwoMotion = isChecked;
                return Unit.INSTANCE;
            case 1:
                SwipeMode mode = (SwipeMode) obj;
                // A null mode fails here, leaving the previous mode in place.
                Intrinsics.checkNotNullParameter(mode, "mode");
                this.swipe.mode = mode;
                return Unit.INSTANCE;
            case 2:
                // Number.intValue truncates, so a value of 120.7 is stored as 120.
                int duration = ((Number) obj).intValue();
                this.swipe.duration = duration;
                return Unit.INSTANCE;
            default:
                // The release delay is handled by the default branch, so any selector above 2
                // lands here.
                int delay = ((Number) obj).intValue();
                this.swipe.releaseDelay = delay;
                return Unit.INSTANCE;
        }
    }

    public final FourWaySwipe swipe;
}
