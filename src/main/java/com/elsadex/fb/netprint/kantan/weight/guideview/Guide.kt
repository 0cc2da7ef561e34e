package com.elsadex.fb.netprint.kantan.weight.guideview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A coach mark: a dark mask over the whole window with a rounded hole over the target view, and
 * the components placed beside the hole. Any touch on it dismisses it.
 */
class Guide internal constructor(
    private val targetView: View,
    private val alpha: Int,
    private val corner: Int,
    private val padding: Int,
    private val overlayTarget: Boolean,
    private val outsideTouchable: Boolean,
    private val onVisibilityChangedListener: GuideBuilder.OnVisibilityChangedListener?,
    private val components: List<Component>
) {
    private var shouldCheckLocInWindow = false
    private var maskView: MaskView? = null

    /** True measures the target by its place in the window, false by its place on the screen. */
    fun setShouldCheckLocInWindow(check: Boolean) {
        shouldCheckLocInWindow = check
    }

    fun show(activity: Activity) {
        val decorView = activity.window.decorView as ViewGroup
        val mask = MaskView(activity)
        val inflater = LayoutInflater.from(activity)
        for (component in components) {
            mask.addView(component.getView(inflater), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }
        decorView.addView(mask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        maskView = mask
        onVisibilityChangedListener?.onShown()
    }

    fun dismiss() {
        val mask = maskView ?: return
        maskView = null
        (mask.parent as? ViewGroup)?.removeView(mask)
        onVisibilityChangedListener?.onDismiss()
    }

    @SuppressLint("ViewConstructor")
    private inner class MaskView(context: Context) : FrameLayout(context) {
        private val density = resources.displayMetrics.density
        private val hole = RectF()
        private val path = Path()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(this@Guide.alpha, 0, 0, 0) }

        init {
            setWillNotDraw(false)
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            val target = IntArray(2)
            val origin = IntArray(2)
            if (shouldCheckLocInWindow) {
                targetView.getLocationInWindow(target)
                getLocationInWindow(origin)
            } else {
                targetView.getLocationOnScreen(target)
                getLocationOnScreen(origin)
            }
            val x = (target[0] - origin[0]).toFloat()
            val y = (target[1] - origin[1]).toFloat()
            hole.set(x, y, x + targetView.width, y + targetView.height)
            hole.inset(-padding * density, -padding * density)
            for (i in components.indices) {
                val child = getChildAt(i)
                val w = child.measuredWidth.toFloat()
                val h = child.measuredHeight.toFloat()
                val fit = components[i].getFitPosition()
                val alongX = when (fit) {
                    Component.FIT_START -> hole.left
                    Component.FIT_END -> hole.right - w
                    else -> hole.centerX() - w / 2
                }
                val alongY = when (fit) {
                    Component.FIT_START -> hole.top
                    Component.FIT_END -> hole.bottom - h
                    else -> hole.centerY() - h / 2
                }
                val (cx, cy) = when (components[i].getAnchor()) {
                    Component.ANCHOR_LEFT -> Pair(hole.left - w, alongY)
                    Component.ANCHOR_TOP -> Pair(alongX, hole.top - h)
                    Component.ANCHOR_RIGHT -> Pair(hole.right, alongY)
                    Component.ANCHOR_BOTTOM -> Pair(alongX, hole.bottom)
                    else -> Pair(alongX, alongY)
                }
                // Kept inside the mask, so a bubble wider than its target stays whole at an edge.
                val childLeft = (cx + components[i].getXOffset()).toInt().coerceIn(0, maxOf(0, width - w.toInt()))
                val childTop = (cy + components[i].getYOffset()).toInt().coerceIn(0, maxOf(0, height - h.toInt()))
                child.layout(childLeft, childTop, childLeft + w.toInt(), childTop + h.toInt())
            }
        }

        override fun onDraw(canvas: Canvas) {
            path.reset()
            path.fillType = Path.FillType.EVEN_ODD
            path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            if (!overlayTarget) {
                path.addRoundRect(hole, corner * density, corner * density, Path.Direction.CW)
            }
            canvas.drawPath(path, paint)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_DOWN && outsideTouchable) {
                dismiss()
                return false
            }
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                dismiss()
            }
            return true
        }
    }
}
