package com.elsadex.fb.netprint.kantan.weight.bubbleview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * Speech-bubble background of BubbleLayout and BubbleTextView: a white rounded box with a teal
 * outline and an arrow of arrowHeight under its middle.
 */
class BubbleDrawable(private val arrowHeight: Float) : Drawable() {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0, 131, 141)
        style = Paint.Style.STROKE
        strokeWidth = arrowHeight / 4
    }
    private val path = Path()

    override fun draw(canvas: Canvas) {
        val inset = strokePaint.strokeWidth / 2
        val box = RectF(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - arrowHeight)
        val centerX = box.centerX()
        path.reset()
        path.addRoundRect(box, arrowHeight, arrowHeight, Path.Direction.CW)
        path.moveTo(centerX - arrowHeight, box.bottom - inset)
        path.lineTo(centerX, bounds.bottom - inset)
        path.lineTo(centerX + arrowHeight, box.bottom - inset)
        path.close()
        canvas.drawPath(path, strokePaint)
        canvas.drawPath(path, fillPaint)
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        strokePaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
        strokePaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
