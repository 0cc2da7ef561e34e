package com.elsadex.fb.netprint.kantan.weight.bubbleview

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

/**
 * Speech-bubble background of BubbleLayout and BubbleTextView: a rounded box with an arrow of
 * arrowHeight under its middle, in the colour of the view's own background (teal when it has none).
 */
class BubbleDrawable(private val arrowHeight: Float, background: Drawable?) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = (background as? ColorDrawable)?.color ?: 0xFF007373.toInt()
    }
    private val path = Path()

    override fun draw(canvas: Canvas) {
        val box = RectF(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom - arrowHeight)
        path.reset()
        path.addRoundRect(box, arrowHeight, arrowHeight, Path.Direction.CW)
        path.moveTo(box.centerX() - arrowHeight, box.bottom)
        path.lineTo(box.centerX(), bounds.bottom.toFloat())
        path.lineTo(box.centerX() + arrowHeight, box.bottom)
        path.close()
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
