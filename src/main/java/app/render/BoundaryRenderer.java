package app.render;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.daldevan.base.Point;
import com.daldevan.base.R;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.master.floats.view.CyclePathView;

import app.overlay2.OverlayHelper;

/** Draws the boundary ring of a look/aiming mapping on the path view. */
public final class BoundaryRenderer {
    private BoundaryRenderer() {
    }

    public static void drawBoundary(View pathView, PositionData position, float radius) {
        Context context = pathView.getContext();
        Point center = OverlayHelper.toBasePoint(context, position);
        // The radius is divided by 100 before scaling to the smaller screen side.
        float scaledRadius = OverlayHelper.scaleToScreenMin(context, radius / 100);
        FrameLayout container = pathView.findViewById(R.id.view_container_draw_path);
        // Without the container, nothing is drawn.
        if (container == null) return;
        // Clearing first keeps repeated redraws from stacking old rings.
        container.removeAllViews();
        container.addView(new CyclePathView(context, center, scaledRadius, Color.YELLOW));
    }
}
