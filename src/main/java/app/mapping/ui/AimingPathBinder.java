/*
 * Writes a value from a settings control into an Aiming key and keeps its boundary drawing in
 * step. Kind 0 takes a number as the new radius and redraws. Any other kind takes a boolean that
 * turns the boundary on (redraw) or off (clear). StickPanelBinder creates kind 0 for the radius
 * seek bar and kind 1 for the boundary switch, both sharing one Aiming and one path view.
 */
package app.mapping.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.key.Aiming;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.render.BoundaryRenderer;

public final class AimingPathBinder extends Lambda implements Function1 {
    // 0 updates the radius, anything else toggles the boundary
    public final int kind;
    /**
     * Overlay view whose child frame layout holds the boundary; the same view is drawn into when
     * shown and emptied when hidden.
     */
    public final View $boundaryView;
    public final Aiming $data;

    public AimingPathBinder(Aiming aiming, View view, int kind2) {
        super(1);
        this.kind = kind2;
        this.$data = aiming;
        this.$boundaryView = view;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                float floatValue = ((Number) obj).floatValue();
                Aiming aiming = this.$data;
                // The radius is stored before drawing, so the redraw uses the new value.
                aiming.radius = floatValue;
                PositionData positionData = aiming.position;
                Intrinsics.checkNotNullExpressionValue(positionData, "position");
                BoundaryRenderer.drawBoundary(this.$boundaryView, positionData, aiming.radius);
                return Unit.INSTANCE;
            default:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                Aiming aiming2 = this.$data;
                aiming2.hasBoundary = booleanValue;
                View view = this.$boundaryView;
                if (booleanValue) {
                    PositionData positionData2 = aiming2.position;
                    Intrinsics.checkNotNullExpressionValue(positionData2, "position");
                    BoundaryRenderer.drawBoundary(view, positionData2, aiming2.radius);
                } else {
                    // Turning the boundary off empties the container instead of drawing. If the
                    // view has no such child, nothing happens, but the flag is already saved.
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
