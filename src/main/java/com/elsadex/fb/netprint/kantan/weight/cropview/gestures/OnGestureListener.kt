package com.elsadex.fb.netprint.kantan.weight.cropview.gestures

/**
 * PhotoView's drag, fling and scale callbacks, plus the area in which a touch may start a drag or
 * a fling.
 */
interface OnGestureListener : uk.co.senab.photoview.gestures.OnGestureListener {
    fun isValidRange(dx: Float, dy: Float): Boolean
}
