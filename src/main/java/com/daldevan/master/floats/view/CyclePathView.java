/*
 * Draws one half-transparent dashed circle at a fixed center and radius. The constructor sets
 * every value once, and onDraw only reads them.
 */
package com.daldevan.master.floats.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import com.daldevan.base.Point;

public final class CyclePathView extends View {
    public final Point center;
    public final Paint paint;
    public final float radius;

    public CyclePathView(Context context, Point center, float radius, int color) {
        super(context);
        this.center = center;
        this.radius = radius;
        Paint strokePaint = new Paint();
        strokePaint.setColor(color);
        // This runs after setColor, so it replaces the color's own alpha with 128 of 255, which is
        // about half opacity.
        strokePaint.setAlpha(128);
        strokePaint.setStrokeWidth(8.0f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        // Each dash draws 20 pixels and skips 10, starting at phase zero.
        strokePaint.setPathEffect(new DashPathEffect(new float[]{20.0f, 10.0f}, 0.0f));
        this.paint = strokePaint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(this.center.x, this.center.y, this.radius, this.paint);
    }
}
