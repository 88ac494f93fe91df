/*
 * Keeps a reference to the caller's list of Point objects and, on each draw, turns it into a
 * polyline plus an arrowhead, reusing one Path and one Paint across frames. Because the list is
 * stored as given, later edits by its owner show up on the next draw.
 */
package com.daldevan.master.floats.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import kotlin.collections.CollectionsKt;

import com.daldevan.base.Point;

import java.util.ArrayList;

// Draws a dashed line through the swipe points with an arrowhead at the last point.
public final class SwipePathView extends View {
    /**
     * Elements must be Point objects, since onDraw casts each one.
     */
    public final ArrayList points;
    /**
     * Alpha 128 makes the yellow about half transparent, and the dash pattern is 20 units drawn,
     * 10 skipped; the arrowhead uses this same paint, so its outline is dashed too.
     */
    public final Paint paint = new Paint() {
        {
            setColor(Color.YELLOW);
            setAlpha(128);
            setStrokeWidth(8.0F);
            setStyle(Paint.Style.STROKE);
            setAntiAlias(true);
            setPathEffect(new DashPathEffect(new float[]{20.0F, 10.0F}, 0.0F));
        }
    };
    /**
     * Reused across frames and reset at the start of each draw so old segments do not pile up.
     */
    public final Path path = new Path();

    public SwipePathView(Context context, ArrayList arrayList) {
        super(context);
        this.points = arrayList;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ArrayList arrayList = this.points;
        // With fewer than two points there is no segment and no direction for the arrowhead, so
        // nothing is drawn.
        if (arrayList.size() < 2) {
            return;
        }
        Path path = this.path;
        path.reset();
        path.moveTo(((Point) arrayList.get(0)).x, ((Point) arrayList.get(0)).y);
        int size = arrayList.size();
        for (int i = 1; i < size; i++) {
            path.lineTo(((Point) arrayList.get(i)).x, ((Point) arrayList.get(i)).y);
        }
        Paint paint = this.paint;
        canvas.drawPath(path, paint);
        if (arrayList.size() >= 2) {
            Point point = (Point) CollectionsKt.last(arrayList);
            Object obj = arrayList.get(arrayList.size() - 2);
            Point point2 = (Point) obj;
            float f = point2.x;
            float f2 = point2.y;
            float f3 = point.x;
            float f4 = point.y;
            // Each wing is 30 units long and sits 30 degrees off the reversed direction of the
            // last segment.
            double radians2 = Math.toRadians(30);
            double d = 30;
            // Arrowhead wings point back along the last segment, 30 degrees to each side.
            double atan2 = Math.atan2(f4 - f2, f3 - f) + 3.141592653589793d;
            double atan22 = Math.atan2(f4 - f2, f3 - f) + 3.141592653589793d;
            double d2 = atan2 - radians2;
            double d3 = atan22 + radians2;
            Path path2 = new Path();
            path2.moveTo(f3, f4);
            path2.lineTo((float) ((Math.cos(d2) * d) + f3), (float) ((Math.sin(d2) * d) + f4));
            path2.lineTo((float) ((Math.cos(d3) * d) + f3), (float) ((Math.sin(d3) * d) + f4));
            // close() adds the side between the two wing tips; with STROKE style the triangle is
            // outlined, not filled.
            path2.close();
            canvas.drawPath(path2, paint);
        }
    }
}
