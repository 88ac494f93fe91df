package app.overlay2;

import com.daldevan.base.mapping.key.FourWaySwipe;
import com.daldevan.base.mapping.key.FreeLook;
import com.daldevan.base.mapping.key.RecenterMode;
import com.daldevan.base.mapping.key.SimpleSwipe;
import com.daldevan.base.mapping.key.StickMouse;
import com.daldevan.base.mapping.key.StickType;
import com.daldevan.base.mapping.key.Swipe;
import com.daldevan.base.mapping.key.SwipeMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument default callback of the editor panels' mode spinners (ActionLambda kinds 12, 13,
 * 15, 16 and 17): puts the spinner's value back to its default.
 */
public final class SpinnerDefaultAction extends Lambda<Unit> implements Function0<Unit> {
    // 12: FourWaySwipe mode, 13: FreeLook recenter mode, 15: SimpleSwipe mode, 16: StickMouse stick type, otherwise: Swipe mode
    public final int kind;
    public final Object target;

    public SpinnerDefaultAction(Object target, int kind) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 12:
                ((FourWaySwipe) this.target).mode = SwipeMode.SwipeThenHold;
                return Unit.INSTANCE;
            case 13:
                ((FreeLook) this.target).recenterMode = RecenterMode.Default;
                return Unit.INSTANCE;
            case 15:
                ((SimpleSwipe) this.target).mode = SwipeMode.SwipeThenHold;
                return Unit.INSTANCE;
            case 16:
                ((StickMouse) this.target).stickType = StickType.LStick;
                return Unit.INSTANCE;
            default:
                ((Swipe) this.target).mode = SwipeMode.SwipeThenHold;
                return Unit.INSTANCE;
        }
    }
}
