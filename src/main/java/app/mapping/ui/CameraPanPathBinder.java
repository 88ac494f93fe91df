/*
 * Feeds a settings value into a CameraPanStick and keeps its boundary drawing in step, with the
 * same steps AimingPathBinder takes for an Aiming key. Kind 0 expects a Number, stores it as the
 * radius and redraws at the stick's position. Any other kind expects a Boolean, stores it as
 * hasBoundary, then redraws when true or empties the drawing container when false.
 */
package app.mapping.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.key.CameraPanStick;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.render.BoundaryRenderer;

public final class CameraPanPathBinder extends Lambda implements Function1 {
    // 0 updates the radius, anything else toggles the boundary
    public final int kind;
    /**
     * Overlay view whose child frame layout holds the boundary drawing; the same view is drawn
     * into and cleared.
     */
    public final View $boundaryView;
    public final CameraPanStick stick;

    public CameraPanPathBinder(CameraPanStick cameraPanStick, View view, int i) {
        super(1);
        this.kind = i;
        this.stick = cameraPanStick;
        this.$boundaryView = view;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                float floatValue = ((Number) obj).floatValue();
                CameraPanStick cameraPanStick = this.stick;
                // The radius is written first, so drawBoundary reads the updated value from the
                // stick.
                cameraPanStick.radius = floatValue;
                PositionData positionData = cameraPanStick.position;
                Intrinsics.checkNotNullExpressionValue(positionData, "position");
                BoundaryRenderer.drawBoundary(this.$boundaryView, positionData, cameraPanStick.radius);
                return Unit.INSTANCE;
            default:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                CameraPanStick cameraPanStick2 = this.stick;
                cameraPanStick2.hasBoundary = booleanValue;
                View view = this.$boundaryView;
                if (booleanValue) {
                    PositionData positionData2 = cameraPanStick2.position;
                    Intrinsics.checkNotNullExpressionValue(positionData2, "position");
                    BoundaryRenderer.drawBoundary(view, positionData2, cameraPanStick2.radius);
                } else {
                    // When the boundary is switched off the flag is still saved, and a missing
                    // container is skipped rather than treated as an error.
                    Intrinsics.checkNotNullParameter(view, "pathView");
                    FrameLayout frameLayout = (FrameLayout) view.findViewById(2131297093);
                    if (frameLayout != null) {
                        frameLayout.removeAllViews();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
