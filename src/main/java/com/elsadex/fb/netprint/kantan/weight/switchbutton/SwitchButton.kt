package com.elsadex.fb.netprint.kantan.weight.switchbutton

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable

/**
 * On/off switch: a round track, teal when on and grey when off, with a white thumb at the
 * matching end. A tap flips it, and every change of state is reported to the listener.
 */
class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), Checkable {

    private var checked = false
    private var onCheckedChangeListener: OnCheckedChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density

    init {
        setOnClickListener { toggle() }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        onCheckedChangeListener = listener
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun setChecked(checked: Boolean) {
        if (this.checked == checked) {
            return
        }
        this.checked = checked
        invalidate()
        onCheckedChangeListener?.onCheckedChanged(this, checked)
    }

    override fun toggle() {
        setChecked(!checked)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize((51 * density).toInt(), widthMeasureSpec),
            resolveSize((31 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val radius = h / 2
        paint.color = if (checked) Color.rgb(0, 131, 141) else Color.rgb(0xD4, 0xD3, 0xD3)
        canvas.drawRoundRect(0f, 0f, w, h, radius, radius, paint)
        paint.color = Color.WHITE
        canvas.drawCircle(if (checked) w - radius else radius, radius, radius - 2 * density, paint)
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(view: SwitchButton, isChecked: Boolean)
    }
}
