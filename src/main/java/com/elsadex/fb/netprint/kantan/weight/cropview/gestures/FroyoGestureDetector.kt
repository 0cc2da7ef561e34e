package com.elsadex.fb.netprint.kantan.weight.cropview.gestures

import android.content.Context
import android.view.MotionEvent

/**
 * PhotoView's pinch, drag and fling detector. Pinches always reach the listener; drags and flings
 * only when the gesture went down inside the listener's valid range.
 */
class FroyoGestureDetector(context: Context) : uk.co.senab.photoview.gestures.FroyoGestureDetector(context) {

    private var listener: OnGestureListener? = null
    private var isInRange = false

    fun setOnGestureListener(listener: OnGestureListener) {
        this.listener = listener
        super.setOnGestureListener(object : uk.co.senab.photoview.gestures.OnGestureListener by listener {
            override fun onDrag(dx: Float, dy: Float) {
                if (isInRange) listener.onDrag(dx, dy)
            }

            override fun onFling(startX: Float, startY: Float, velocityX: Float, velocityY: Float) {
                if (isInRange) listener.onFling(startX, startY, velocityX, velocityY)
            }
        })
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            isInRange = listener?.isValidRange(ev.x, ev.y) == true
        }
        return super.onTouchEvent(ev)
    }
}
