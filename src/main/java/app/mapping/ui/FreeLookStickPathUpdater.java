/*
 * Callback that changes a FreeLookStick's boundary and redraws its path view to match. With
 * selector 0 it stores the new radius and draws the boundary through BoundaryRenderer at the
 * stick's position. With any other selector it sets hasBoundary from a Boolean, then either draws
 * the boundary or empties the drawing container.
 */
package app.mapping.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daldevan.base.R;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.key.FreeLookStick;

import app.render.BoundaryRenderer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FreeLookStickPathUpdater extends Lambda implements Function1 {
    public final int selector;

    public FreeLookStickPathUpdater(FreeLookStick freeLookStick, View view, int selector) {
        super(1);
        this.selector = selector;
        this.stick = freeLookStick;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                float radius = ((Number) obj).floatValue();
                this.stick.radius = radius;
                PositionData position = this.stick.position;
                // The position must be non-null; a missing position throws before anything is
                // drawn, although the new radius is already stored.
                Intrinsics.checkNotNullExpressionValue(position, "position");
                float radius2 = this.stick.radius;
                BoundaryRenderer.drawBoundary(this.view, position, radius2);
                return Unit.INSTANCE;
            default:
                boolean hasBoundary = ((Boolean) obj).booleanValue();
                this.stick.hasBoundary = hasBoundary;
                if (hasBoundary) {
                    PositionData position2 = this.stick.position;
                    Intrinsics.checkNotNullExpressionValue(position2, "position");
                    BoundaryRenderer.drawBoundary(this.view, position2, this.stick.radius);
                } else {
                    Intrinsics.checkNotNullParameter(this.view, "pathView");
                    // Turning the boundary off removes every child of the path container, so a
                    // previously drawn boundary disappears; a missing container is skipped.
                    ViewGroup container = (FrameLayout) this.view.findViewById(R.id.view_container_draw_path);
                    if (container != null) {
                        container.removeAllViews();
                    }
                }
                return Unit.INSTANCE;
        }
    }

    public final FreeLookStick stick;
    public final View view;
}
