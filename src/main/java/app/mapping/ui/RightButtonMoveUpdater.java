/*
 * Applies a callback value to a RightButtonMove and redraws its view. Variant 0 sets the radius
 * and any other variant sets the virtual center. Each branch calls DpadViewRefresher.refresh only
 * after the write, so the redraw reads the new value.
 */
package app.mapping.ui;

import android.view.View;

import dpad.DpadViewRefresher;

import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.key.RightButtonMove;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RightButtonMoveUpdater extends Lambda implements Function1 {
    public final View view;
    public final RightButtonMove move;
    public final int variant;

    public RightButtonMoveUpdater(RightButtonMove rightButtonMove, View view, int i) {
        super(1);
        this.variant = i;
        this.move = rightButtonMove;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // Any Number is accepted and stored as a float.
                float floatValue = ((Number) obj).floatValue();
                RightButtonMove rightButtonMove = this.move;
                rightButtonMove.radius = floatValue;
                DpadViewRefresher.refresh(this.view, rightButtonMove);
                return Unit.INSTANCE;
            default:
                PositionData it = (PositionData) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                // Clamps each coordinate to zero or more in a new PositionData, so (-5, 30)
                // becomes (0, 30).
                PositionData positionData = new PositionData(Math.max(0.0f, it.x), Math.max(0.0f, it.y));
                RightButtonMove rightButtonMove2 = this.move;
                rightButtonMove2.virtualCenter = positionData;
                DpadViewRefresher.refresh(this.view, rightButtonMove2);
                return Unit.INSTANCE;
        }
    }
}
