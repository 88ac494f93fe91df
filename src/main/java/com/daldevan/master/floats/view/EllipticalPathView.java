/*
 * Draws one half-transparent green ellipse outline whose height above the center can differ from
 * its height below it. The constructor fixes the geometry and the paint. Each onDraw builds the
 * bounding rectangle from those fields.
 */
package com.daldevan.master.floats.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.daldevan.base.Point;

public final class EllipticalPathView extends View {
    public final Point center;
    public final float halfWidth;
    public final float topOffset;
    public final float bottomOffset;
    public final Paint paint;

    /**
     * The ellipse spans halfWidth on each side of center, topOffset above it and bottomOffset
     * below it. So center is the vertical middle only when the two offsets are equal.
     */
    public EllipticalPathView(Context context, Point center, float halfWidth, float topOffset, float bottomOffset) {
        super(context);
        this.center = center;
        this.halfWidth = halfWidth;
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
        Paint strokePaint = new Paint();
        strokePaint.setColor(Color.GREEN);
        strokePaint.setAlpha(128);
        strokePaint.setStrokeWidth(8.0f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        this.paint = strokePaint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For center (100, 200), halfWidth 50, topOffset 30 and bottomOffset 60, the bounds are
        // left 50, top 170, right 150 and bottom 260.
        canvas.drawOval(new RectF(this.center.x - this.halfWidth, this.center.y - this.topOffset, this.center.x + this.halfWidth, this.center.y + this.bottomOffset), this.paint);
    }
}
