/*
 * Draws a badge chosen by the indicator property: nothing, a red dot, or a red circle with a white
 * count. Setting indicator redraws the view, and both paints are reused on every draw.
 */
package com.daldevan.master.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import app.launch.BadgeIndicator
import app.launch.Dot
import app.launch.NoBadge
import app.launch.UpdateCount
import com.daldevan.master.R

class BadgeView(context: Context) : View(context, null) {
    var indicator: BadgeIndicator = NoBadge
        set(value) {
            field = value
            // Without this, a new badge would not show until something else redrew the view.
            invalidate()
        }

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val badgeRadius =
        context.resources.getDimensionPixelSize(R.dimen.badge_radius)

    init {
        textPaint.textSize =
            context.resources.getDimensionPixelSize(R.dimen.badge_text_size).toFloat()
        textPaint.color = Color.WHITE
        textPaint.textAlign = Paint.Align.CENTER
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when(indicator) {
            is Dot -> {
                circlePaint.color = Color.RED
                canvas.drawCircle(
                    width / 2f,
                    height / 2f,
                    badgeRadius.toFloat(),
                    circlePaint
                )
            }
            is UpdateCount -> {
                // An explicit cast is needed because indicator is a mutable property, so no smart
                // cast applies.
                val updateCount = indicator as UpdateCount
                circlePaint.color = Color.RED
                // The radius is half the width, so the circle fills a square view and ignores
                // badge_radius.
                canvas.drawCircle(width / 2f, height / 2f, width / 2f, circlePaint)
                // Counts above 99 are capped, so 150 shows "99+".
                val text = if (updateCount.value > 99) "99+" else updateCount.value.toString()
                // Ascent is negative, so this puts the glyphs' vertical middle on the view's
                // centre.
                val textY = (height / 2f) + ((textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent())
                canvas.drawText(text, width / 2f, textY, textPaint)
            }
            NoBadge -> {}
        }

    }
}
